package app.binding.core

/** A class whose fields [InjectorRegistry] fills from [InjectParams]. */
interface Injectable {
    fun registerProvider(provider: InjectParams) {}
}
