package callbacks

import com.google.gson.GsonBuilder

// Callback that receives a Gson component for configuration
interface GsonConfigurer {
    /**
     * Implementations change the passed builder; nothing is returned.
     */
    fun configure(builder: GsonBuilder)
}
