package com.banking;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's activity with Android's own managed dialogs (showDialog, dismissDialog,
 * removeDialog). Robolectric's versions skip the dialog's onCreate before onPrepareDialog, so a
 * dialog's views are not there yet, and their removeDialog leaves the dialog on screen.
 * Use with @Config(shadows = DialogActivityShadow.class).
 */
@Implements(Activity.class)
public class DialogActivityShadow extends ShadowActivity
{
	@RealObject
	private Activity mActivity;

	@Implementation
	@Override
	protected void showDialog(int id)
	{
		android().showDialog(id);
	}

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args)
	{
		return android().showDialog(id, args);
	}

	@Implementation
	@Override
	protected void dismissDialog(int id)
	{
		android().dismissDialog(id);
	}

	@Implementation
	@Override
	protected void removeDialog(int id)
	{
		android().removeDialog(id);
	}

	private AndroidActivity android()
	{
		return reflector(AndroidActivity.class, mActivity);
	}

	/** Android's own methods of Activity. */
	@ForType(Activity.class)
	interface AndroidActivity
	{
		@Direct
		void showDialog(int id);

		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}
