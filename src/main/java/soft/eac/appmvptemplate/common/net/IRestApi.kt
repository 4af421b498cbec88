package soft.eac.appmvptemplate.common.net

/**
 * A remote source reached over REST.
 */
interface IRestApi
