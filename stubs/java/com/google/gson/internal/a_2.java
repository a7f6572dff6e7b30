/*
 * Stand-in for the view-binding helper that the other version's shrunk build renamed into this
 * package (a_2.n, spelt ViewLookup.findChildViewById(id, view) in another of its files). The
 * hand-written bindings in ui.bindings call it to find a view by id below a binding's root; they
 * take a null result as "missing required view".
 */
package com.google.gson.internal;

import android.view.View;
import android.view.ViewGroup;

public final class a_2
{
	private a_2()
	{
	}

	/** The first view with the id among the children of rootView (searched in depth), or null. */
	public static View n(int id, View rootView)
	{
		if (!(rootView instanceof ViewGroup))
		{
			return null;
		}
		ViewGroup group = (ViewGroup) rootView;
		for (int i = 0; i < group.getChildCount(); i++)
		{
			View found = group.getChildAt(i).findViewById(id);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}
}
