/*
 * Stand-in for StickyListHeaders 1.x (package com.emilsjolander.components.stickylistheaders):
 * only 2.x is served, under another package and no longer a ListView. An adapter whose rows fall
 * into sections; rows next to each other with the same header id share one header.
 */
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter
{
	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
