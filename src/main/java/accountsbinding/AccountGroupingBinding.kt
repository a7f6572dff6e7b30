package accountsbinding

import android.widget.ImageView

/**
 * View binding of an account group header: the arrow that shows whether the group is open.
 */
class AccountGroupingBinding(val arrowIcon: ImageView)
