package com.banking.bankinglibrary.interfaces;

import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Receives the reply of a network request as a Message (other-version library).
 */
public interface NetworkEventListener
{
	void onMessage(@NonNull Message message);
}
