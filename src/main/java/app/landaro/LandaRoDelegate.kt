/*
 * Forwards lifecycle events and card selection to a CardHubController, which must be assigned
 * before any call; selecting a card pauses the controller first.
 */
package app.landaro

import com.banking.cardhub.controllers.CardHubController

class LandaRoDelegate : LandaRoListener {

    lateinit var controller: CardHubController

    override fun onResume() {
        controller.onResume()
    }

    override fun onPause() {
        controller.onPause()
    }

    override fun selectCard(cardId: String) {
        controller.onPause()
        controller.selectCard(cardId)
    }

    override fun onDestroy() {
        controller.onDestroy()
    }
}
