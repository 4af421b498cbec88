package soft.eac.appmvptemplate.services.geocode.yandex

/**
 * A JSON object whose content is not read.
 */
class EmptyObject
