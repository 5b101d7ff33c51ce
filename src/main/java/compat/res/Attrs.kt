package compat.res

/** Theme attribute ids the kit reads. */
object Attrs {
    @JvmField val colorPrimary: Int = androidx.appcompat.R.attr.colorPrimary
}
