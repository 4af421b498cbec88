/*
 * Declares another javax.inject scope annotation that is also retained at runtime.
 */
package info.talvelia.di.scopes

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
