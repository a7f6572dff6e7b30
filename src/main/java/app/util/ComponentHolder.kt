/*
 * Holds a single object in state, and the constructor used decides its kind: an SP800SecureRandom
 * over a hash DRBG, a WorkDatabase, a main-thread Handler, a LinkedHashSet, or nothing. Each
 * method casts state to the type it needs. As a result, generateNonceBytes works only after the
 * SecureRandom constructor, and the notify methods need state to hold a WeakReference to a
 * CryptoController. No constructor stores such a reference, so it has to be assigned to the field
 * directly.
 */
package app.util

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.work.impl.WorkDatabase
import controller.CryptoController
import digest.MessageDigestEngine
import drbg.HashDrbgFactory
import drbg.SeedSource
import drbg.SeedSourceAdapter
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.security.SecureRandom
import java.util.LinkedHashSet
import org.bouncycastle.crypto.prng.SP800SecureRandom
import response.CryptoUserAccountResponse
import util.ByteArrays

/**
 * Хранит одно состояние, тип которого задаётся конструктором:
 *   – SP800SecureRandom для генерации случайных байт,
 *   – WorkDatabase,
 *   – Handler главного потока или LinkedHashSet,
 *   – слабую ссылку на контроллер.
 */
class ComponentHolder {

    /**
     * The field is public and mutable, and every method reads it through an unchecked cast, so
     * whatever is stored must match the method being called.
     */
    @JvmField
    var state: Any? = null

    // Генератор SP800 поверх переданного источника случайности
    constructor(random: SecureRandom, personalization: ByteArray) {
        // A fresh 32-byte nonce is drawn from the same random source that SeedSource wraps, so
        // both the nonce and the entropy come from random.
        val nonce = ByteArray(32)
        random.nextBytes(nonce)
        val seedSource = SeedSource(random)
        val personalizationBytes = ByteArrays.copy(personalization)
        val digest = MessageDigestEngine()
        // The hash DRBG gets the digest, the nonce and the personalization bytes, and
        // SP800SecureRandom draws its entropy through the adapter around SeedSource.
        state = SP800SecureRandom(
            random,
            SeedSourceAdapter(seedSource),
            HashDrbgFactory(digest, nonce, personalizationBytes)
        )
    }

    // Хранение WorkDatabase
    constructor(workDatabase: WorkDatabase) {
        state = workDatabase
    }

    // Режим 3 — пустое состояние, 4 — LinkedHashSet, иначе — асинхронный Handler главного потока
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Mode 3 leaves state null, so the notify methods then throw
     * UninitializedPropertyAccessException.
     */
    constructor(mode: Int) {
        if (mode != 3) {
            if (mode != 4) {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // API 28 and later create an asynchronous Handler directly. Older versions reach
                // the three-argument constructor by reflection, with async set to true.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(mainLooper)
                } else {
                    handler = try {
                        Handler::class.java
                            .getDeclaredConstructor(
                                Looper::class.java,
                                Handler.Callback::class.java,
                                Boolean::class.java
                            )
                            .newInstance(mainLooper, null, true)
                    } catch (e: InvocationTargetException) {
                        // InvocationTargetException is caught before its parent
                        // ReflectiveOperationException. Unchecked exceptions and errors from the
                        // constructor are rethrown unchanged, and any other cause is wrapped in
                        // RuntimeException.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    } catch (e: ReflectiveOperationException) {
                        // If the constructor cannot be found or called, this falls back to an
                        // ordinary Handler on the main looper, whose messages are not
                        // asynchronous.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    }
                }
                state = handler
                return
            }
            state = LinkedHashSet<Any?>()
            return
        }
    }

    /**
     * Fills a new array of the requested length from the SP800 generator. Length 0 gives an empty
     * array, and a negative length throws NegativeArraySizeException.
     */
    fun generateNonceBytes(length: Int): ByteArray {
        val bytes = ByteArray(length)
        (state as SP800SecureRandom).nextBytes(bytes)
        return bytes
    }

    fun notifyControllerUpdate() {
        @Suppress("UNCHECKED_CAST")
        val controller = state as WeakReference<CryptoController>?
        if (controller == null) {
            // A null state is reported as an uninitialized controller.
            throw UninitializedPropertyAccessException("lateinit property controller has not been initialized")
        }
        // If the controller has already been garbage collected, the refresh is skipped without
        // error.
        controller.get()?.refresh()
    }

    fun notifyAccountResponse(cryptoUserAccountResponse: CryptoUserAccountResponse) {
        @Suppress("UNCHECKED_CAST")
        val controller = state as WeakReference<CryptoController>?
        if (controller == null) {
            throw UninitializedPropertyAccessException("lateinit property controller has not been initialized")
        }
        // Uses the same null check as notifyControllerUpdate, and drops the response when the
        // controller has been collected.
        controller.get()?.onAccountResponse(cryptoUserAccountResponse)
    }
}
