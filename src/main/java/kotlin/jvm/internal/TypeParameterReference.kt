package kotlin.jvm.internal

internal class TypeParameterReference : ji.q_2 {
    companion object {
        /**
         * Writes "in " or "out " when j() returns ji.s_2.IN or OUT, and nothing otherwise, then
         * the name.
         */
        internal fun a(typeParameter: ji.q_2): String {
            return buildString {
                when (typeParameter.j()) {
                    ji.s_2.IN -> append("in ")
                    ji.s_2.OUT -> append("out ")
                    else -> {}
                }
                append(typeParameter.name)
            }
        }
    }
}
