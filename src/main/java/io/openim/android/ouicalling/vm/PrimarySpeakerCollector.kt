/*
 * Whenever participants or active speakers change, hands the latest of both, with the room, to the
 * view model's primary speaker logic.
 */
package io.openim.android.ouicalling.vm

import kotlinx.coroutines.flow.combine

internal class PrimarySpeakerCollector(
    private val model: CallViewModel,
) {
    suspend fun start() {

        // Nothing runs until both flows have emitted at least once.
        combine(
            model.allParticipants,
            model.activeSpeakers
        ) { participants, activeSpeakers -> participants to activeSpeakers }
            .collect { (participants, activeSpeakers) ->
                model.handlePrimarySpeaker(participants, activeSpeakers, model.room)
            }

    }
}
