/*
 * Turns screen events into RxJava streams. The activity calls the on*Click and setMapVisibility
 * methods, each of which pushes a value into its own private PublishSubject, and observers read
 * the matching public Observable. Subjects do not buffer, so only observers that are already
 * subscribed receive a value. Each getter builds a new chain on every access and moves delivery to
 * the Android main thread.
 */
package com.obvora.internal.features.debug.ui.location.geofence

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

internal class PulsateDebugGeofenceViewModel: ViewModel() {

    /**
     * Kept private so only this class can emit; outside code sees them only as Observables.
     */
    private val mOnSearchClickSubject: PublishSubject<String> = PublishSubject.create()
    private val mOnShareClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mOnDeleteClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mOnFabClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mMapVisibilitySubject: PublishSubject<Boolean> = PublishSubject.create()

    val mapVisibilitySubject: Observable<Boolean>
        get() {
            // Here subscribeOn affects only the subscribe call, because a subject emits on
            // whichever thread calls onNext; observeOn then hands every value to the main thread.
            return mMapVisibilitySubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

    val onDeleteClickSubject: Observable<Boolean>
        get() {
            return mOnDeleteClickSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

    val onFabClickSubject: Observable<Boolean>
        get() {
            return mOnFabClickSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

    val onSearchClickSubject: Observable<String>
        get() {
            return mOnSearchClickSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

    val onShareClickSubject: Observable<Boolean>
        get() {
            return mOnShareClickSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

    fun onDeleteClick() {
        // The value is always true; the emission itself is the event.
        mOnDeleteClickSubject.onNext(true)
    }

    fun onFabClick() {
        mOnFabClickSubject.onNext(true)
    }

    fun onSearchClick(search: String) {
        mOnSearchClickSubject.onNext(search)
    }

    fun onShareClick() {
        mOnShareClickSubject.onNext(true)
    }

    fun setMapVisibility(visible: Boolean) {
        mMapVisibilitySubject.onNext(visible)
    }
}
