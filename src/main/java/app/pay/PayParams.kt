/*
 * Builds a payment request map from the signed-in user's uid, the amounts, subject, buy type and
 * id, an empty detail and a timestamp, then signs it.
 */
package app.pay

import account.AccountService
import app.account.SignInterceptor
import app.monitor.toSeconds
import callbacks.ServiceLocator

class PayParams {

    companion object {

        fun buildSignedParams(
                moneyXb: String,
                money: String,
                subject: String,
                buyType: String,
                buyId: String
        ): Map<String, String> {
            // account
            val uid = ServiceLocator.get(AccountService::class.java).user?.uid
            // If no user is signed in, uid becomes the text null through Kotlin's nullable
            // toString.
            val params = mutableMapOf(
                    "uid" to uid.toString(),
                    "money_xb" to moneyXb,
                    "money" to money,
                    "buy_type" to buyType,
                    "buy_id" to buyId,
                    "subject" to subject,
                    "detail" to "",
                    "t" to System.currentTimeMillis().toSeconds().toString()
            )
            // sign
            params["sign"] = SignInterceptor.signParams(params)
            // The signature is computed before its own key is added, so it covers only the eight
            // entries above.
            return params
        }
    }
}
