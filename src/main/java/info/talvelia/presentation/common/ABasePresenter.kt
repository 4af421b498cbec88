/*
 * Base presenter that gathers Rx disposables and clears them on destroy, and launches coroutine
 * requests in presenterScope that catch every Exception instead of letting it escape.
 */
package info.talvelia.presentation.common

import info.talvelia.common.extensions.repositoryException

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import moxy.MvpView
import moxy.presenterScope

abstract class ABasePresenter<T : MvpView> : soft.eac.appmvptemplate.tools.ABasePresenter<T>() {
    private val compositeDisposable = CompositeDisposable()

    fun add(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // clear() disposes what was added but leaves the container usable for later adds.
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Any Exception thrown by request goes to onError; the job is cancelled along with
     * presenterScope.
     */
    protected fun safeRequest(request: suspend () -> Unit, onError: suspend (e: Exception) -> Unit): Job {
        return presenterScope.launch {
            try {
                request()
            } catch (e: Exception) {
                onError(e)
            }


        }
    }

    /**
     * The default handler prints the stack trace, ignores HTTP 401 and otherwise shows the error
     * message, or a fixed fallback text, as a toast, but only when the view state implements
     * IView.
     */
    protected fun safeRequest(request: suspend () -> Unit): Job {
        return presenterScope.launch {
            try {
                request()
            } catch (e: Exception) {
                e.printStackTrace()
                val repositoryException = e.repositoryException()
                if (repositoryException.httpCode == 401) return@launch

                val errMes = repositoryException.getErrorMessageOrNull() ?: "Неизвестная ошибка"
                (viewState as? IView)?.showToast(errMes)
            }
        }
    }

}
