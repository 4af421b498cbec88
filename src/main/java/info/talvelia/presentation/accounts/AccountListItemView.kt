/*
 * Draws one account list row from an AccountListItem, choosing its text, color and icon by the
 * item type. The two-argument bind attaches a click handler that passes the bound item back and
 * then draws the row. The layout comes from the view binding class given to ABaseView.
 */
package info.talvelia.presentation.accounts

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import info.talvelia.R
import info.talvelia.databinding.ViewAccountListItemBinding
import info.talvelia.presentation.common.list.IListItemView
import soft.eac.appmvptemplate.common.invisible
import soft.eac.appmvptemplate.views.ABaseView

class AccountListItemView: ABaseView, IListItemView<AccountListItem> {


    //======================================================================================
    //region Constructors
    //======================================================================================
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(
        ViewAccountListItemBinding::class.java,
        context,
        attrs,
        defStyleAttr
    )
    //endregion

    private val binding: ViewAccountListItemBinding
        get() = viewBinding as ViewAccountListItemBinding


    //======================================================================================
    //region Methods
    //======================================================================================
    fun bind(item: AccountListItem, onClick: (AccountListItem)->Unit) {
        // The listener captures this item, so each rebind replaces it with a handler for the new
        // item.
        setOnClickListener { onClick.invoke(item) }
        bind(item)
    }

    override fun bind(item: AccountListItem) = with(binding) {

        tvMain.text = getTextByAccountItem(item)
        tvMain.setTextColor(getColorByAccountItem(item))
        ivIcon.setImageDrawable(getDrawableByAccountItem(item))

        visible()
        // The icon shows only for the current account and for the add row; other account rows hide
        // it with invisible().
        if (item.isCurrentAccount || item.type == AccountListItemType.ADD) {
            ivIcon.visibility = View.VISIBLE
        } else {
            ivIcon.invisible()
        }
    }
    private fun getTextByAccountItem(item: AccountListItem): String? {
        return if (item.type == AccountListItemType.ACCOUNT)
            // Account rows show the account's userName, which may be null, while the add row uses
            // a string resource.
            item.account?.userName
        else
            resources.getString(R.string.action_add_account)
    }

    private fun getColorByAccountItem(item: AccountListItem): Int {
        // Account rows use the white color and the add row the orange one.
        return resources.getColor(if (item.type == AccountListItemType.ACCOUNT)
            R.color.ghost_white
        else
            R.color.harley_davidson_orange
        )
    }

    private fun getDrawableByAccountItem(item: AccountListItem): Drawable? {
        return AppCompatResources.getDrawable(context,
            if (item.type == AccountListItemType.ACCOUNT)
                R.drawable.ic_success_white
            else
                R.drawable.ic_add
        )
    }

}
