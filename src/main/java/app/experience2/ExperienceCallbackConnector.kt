/*
 * Holds a callback string and a context id as an ExperienceCallback, with one logger shared by all
 * instances.
 */
package app.experience2

import logging.Logger

class ExperienceCallbackConnector(private val callback: String, private val contextId: String): ExperienceCallback {
    companion object {
        private val logger = Logger.create("ExperienceCallbackConnector")
    }
}
