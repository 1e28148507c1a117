/*
 * Declares an ExperienceCallback implementation holding an experience payload and a callback
 * connector.
 */
package app.experience

import app.experience2.ExperienceCallback
import payload.ExperiencePayload

class ExperienceHandler(
    private val experiencePayload: ExperiencePayload,
    private val callbackConnector: ExperienceCallback
) :
    ExperienceCallback {
}
