/*
 * Wraps the platform's CloseGuard leak detector, reached by reflection, so callers can mark a
 * resource as open and later ask for a warning if it was never closed. create looks up the three
 * methods once; openCloseGuard returns a guard instance or null, which the caller keeps and later
 * passes to warnIfOpen. Exceptions from lookup and invocation are swallowed and turned into null
 * or false, so the class still works where CloseGuard is absent.
 */
package app.logging

import java.lang.reflect.Method

/**
 * Calls dalvik.system.CloseGuard through reflection, if it is available on the system.
 */
class CloseGuardReflector(private val getMethod: Method?, private val openMethod: Method?, private val warnIfOpenMethod: Method?) {

    fun openCloseGuard(closer: String): Any? {
        var closeGuardInstance: Any? = null
        getMethod?.let {
            try {
                closeGuardInstance = it.invoke(null)
                openMethod!!.invoke(closeGuardInstance, closer)
            } catch (e: Exception) {
                // A failure during get or open yields null, which warnIfOpen then treats as
                // nothing to report.
                closeGuardInstance = null
            }
        }
        return closeGuardInstance
    }

    fun warnIfOpen( closeGuardInstance: Any?): Boolean {
        var called = false
        if (closeGuardInstance != null) {
            try {
                warnIfOpenMethod!!.invoke(closeGuardInstance)
                called = true
            } catch (e: Exception) {
            }
        }
        return called
    }

    companion object {

        /**
         * Factory method to create an instance of this class.
         */
        fun create(): CloseGuardReflector {
            var getMethod: Method? = null
            var openMethod: Method? = null
            var warnIfOpenMethod: Method? = null
            try {
                val closeGuardClazz = Class.forName("dalvik.system.CloseGuard")
                getMethod = closeGuardClazz.getMethod("get")
                openMethod = closeGuardClazz.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuardClazz.getMethod("warnIfOpen")
            } catch (e: Exception) {
                getMethod = null
                openMethod = null
                warnIfOpenMethod = null
            }

            return CloseGuardReflector(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}
