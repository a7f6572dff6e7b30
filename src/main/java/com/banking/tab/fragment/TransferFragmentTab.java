package com.banking.tab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.banking.activities.fragment.BillPayFragment;
import com.banking.activities.fragment.TransferFragment;
import com.banking.components.AppRater;
import com.banking.interfaces.AppRaterDialogListener;
import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.AppSettingsDataContainer;
import com.banking.model.datacontainer.TransferDetailDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.adapters.TransferAccountListAdapter;
import com.banking.tab.components.AccountViewHolder;
import com.banking.tab.components.CalculatorControl;
import com.banking.tab.components.DragNDropListView;
import com.banking.tab.components.DragRelativeLayout;
import com.banking.tab.components.DragViewDO;
import com.banking.tab.components.DragViewQueue;
import com.banking.tab.components.MoneyControlTab;
import com.banking.tab.components.ViewHelper;
import com.banking.tab.components.ViewMover;
import com.banking.tab.interfaces.DragListener;
import com.banking.tab.interfaces.MoneyControlTabListener;
import com.banking.tab.interfaces.OnViewLongClicked;
import com.banking.tab.interfaces.ViewMovementListener;
import com.banking.utils.AppConfig;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the click listener for the tiles, swap icon, Cancel header and Transfer
 * button, as the list's item-click listener, as the keypad listener of the MoneyControlTab, and as
 * the tiles' long-click listener.
 */
public class TransferFragmentTab extends TransferFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, MoneyControlTabListener, View.OnLongClickListener, AppRaterDialogListener {

    /**
     * Added to the vertical destination of the tap-to-tile movements in onItemClick. The
     * constructor sets it to 0, so those movements land exactly on the tile's screen position
     * unless something changes this public field.
     */
    public int Y_OFFSET;
    /**
     * Second argument to handleFromAccountDrop and handleToAccountDrop: 0 marks a tap-driven move
     * whose slot was reserved in mMovingFromAccount or mMovingToAccount, and 1 marks a drop from a
     * drag; the drag paths pass the literal 1. TYPE_CLICK is also the message code for the swap
     * icon and the number handed to ViewMover and DragViewQueue on the From side.
     */
    private static final int TYPE_CLICK = 0;
    private static final int TYPE_DRAG = 1;
    /**
     * Results of getAnimationBoundStatus, stored in mMoveDirection. They say where a list row lies
     * relative to the rows on screen when a tile's account is animated back to it.
     */
    private final int MOVE_TO_TOP_OFF_SCREEN = 1;
    private final int MOVE_TO_BOTTOM_OFF_SCREEN = 2;
    private final int MOVE_WITHIN_SCREEN = 3;
    /**
     * The two tile containers. They are drop targets for list drags and also drag sources once
     * filled: fillFromAccountInformation and fillToAccountInformation switch setHandleDrag on, and
     * clearing a tile switches it off.
     */
    private DragRelativeLayout mFromDropView;
    private DragRelativeLayout mToDropView;
    private DropViewXYHolder mDropViewHandler;
    private TransferAccountListAdapter mListAdapter;
    private Button mBtnTransferView;
    private LinearLayout mCancelButtonLayout;
    /**
     * Empty-tile placeholders carrying the drag hint text; the RelativeLayouts below show a
     * populated account cell, and normally one of each pair is visible.
     */
    private TextView mFromAccountDragCell;
    private TextView mToAccountDragCell;
    private RelativeLayout mToDragListCellView;
    private RelativeLayout mFromDragListCellView;
    /**
     * Which popup is open: NO_POPUP, SUCCESS_POPUP or CONFIRMATION_POPUP. It is saved in
     * onSaveInstanceState so initTab can reopen the same popup after a configuration change.
     */
    private int mCurrentPopUpId;
    private static final int NO_POPUP = 0;
    private static final int SUCCESS_POPUP = 1;
    private static final int CONFIRMATION_POPUP = 2;
    /**
     * Dialog id for the no-account dialog, built in onCreateDialog and raised by
     * checkForNoAccount.
     */
    private final int ACCONT_ERROR_INFO = 100;
    protected MoneyControlTab mEdtMoneyControl;

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in initTab and init.
     */
    private static final String CURRENT_POP_ID = "CURRENT_POP_ID";
    private static final String CURRENT_ENTERED_TRANSFER_AMOUNT = "Current transfer amount";
    private static final String FROM_DROPVIEW_DRAG_STATE = "FROM_DROPVIEW_DRAG_STATE";
    private static final String TO_DROPVIEW_DRAG_STATE = "TO_DROPVIEW_DRAG_STATE";

    /**
     * Set only by showSuccessTransferDialog, so the success view fades in only after a live
     * transfer. A success popup restored after rotation appears without animation, and
     * showSuccessPopUp clears the flag after use.
     */
    boolean mIsAnimationRequired = false;
    /**
     * Static, so the Cancel header state belongs to the class rather than to one fragment
     * instance; cleanUpActivity and resetAllData set it back to false.
     */
    private static boolean mIsCancelShowing;
    private boolean mIsPopUpShowing; // keeps track of the currently visible
    // popup
    private int mMovingFromAccount = -1;
    /**
     * Set by checkForScreenBounds and read by addHeaderAndFooter, so in the send-to-list methods
     * the bounds check has to run before the header or footer is handed to the mover.
     */
    private int mMoveDirection;
    /**
     * List positions of the accounts currently animating into or out of the To and From tiles, or
     * -1 when none is. While set, handleToListItemView and handleFromListItemView treat them as
     * the selected positions, and onItemClick ignores taps on them, so the same row cannot be sent
     * twice.
     */
    private int mMovingToAccount = -1;
    /**
     * Holds the confirmation and success views of the popup; showSuccessPopUp calls showNext to
     * flip from the first to the second.
     */
    private ViewSwitcher mViewSwitcher; // to handle animations

    /**
     * Tile backgrounds recoloured during drags; setTileBackground keeps the applied background
     * type in each view's tag.
     */
    private TextView mFromAccountDragCellBackGround;
    private TextView mToAccountDragCellBackGround;
    /**
     * Background types computed on every drag move and then applied to the tile backgrounds; being
     * static, they are class-wide values.
     */
    private static int CURRENT_TO_BACKGROUND = -1;
    private static int CURRENT_FROM_BACKGROUND = -1;
    /**
     * Values of CURRENT_DROP_LIST_ID. It records what the dragged view last overlapped, so list
     * highlights are redrawn only when that changes.
     */
    private final static int NO_INTERSECTION_ID = 0;
    private final static int FROM_DROP_ID = 1;
    private final static int TO_DROP_ID = 2;
    private final static int FROM_LIST_ID = 3;
    private final static int TO_LIST_ID = 4;
    /**
     * Background types mapped to drawables by getToFormTileBackground. TRANS is used for a tile
     * the dragged account cannot enter, FI for one it can, and HOLO for the highlighted tile.
     */
    private final static int HOLO_BACKGROUND = 2;
    private final static int FI_BACKGROUND = 1;
    private final static int TRANS_BACKGROUND = 0;
    /**
     * Reset to NO_INTERSECTION_ID by every onStartDrag; after that, only tile drags update it.
     */
    private static int CURRENT_DROP_LIST_ID;
    /**
     * Receives the click codes posted by sendClickMessageToHandler and the deferred startMovement
     * runnables from onItemClick. The no-argument Handler binds to the looper of the thread that
     * constructs the fragment.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleViewClick(msg);
        }

    };
    /**
     * Whether the account under the current drag may enter the From or To tile; set once per drag
     * by initializeCurrentDragTile.
     */
    private boolean mCurrentDragAccFromEligible;
    private boolean mCurrentDragAccToEligible;
    /**
     * Accounts that can take part in a transfer, as filtered by getAccountsForTranser; every list
     * position in this class indexes into it. It is loaded only while still null, so an instance
     * that already holds a list keeps it.
     */
    private List<Account> mAccountList;
    /**
     * Created by invokePopupWindow and reused while non-null. removePopUpFromScreen dismisses it
     * and clears it together with mPopupParentView and mViewSwitcher, so the next showPopup
     * inflates afresh.
     */
    private PopupWindow mPopUpWindow;
    private View mPopupParentView;
    /**
     * Account being dragged; null means no drag is initialised yet, so initializeCurrentDragTile
     * runs on the next onDrag. resetSelectionData sets it back to null when a drag ends.
     */
    private Account mCurrentDragAccount;
    /**
     * The tile containers themselves, typed as OnViewLongClicked; onLongClick forwards to them
     * only when the tile holds an account.
     */
    private OnViewLongClicked mFromAccountLongClickedListener;
    private OnViewLongClicked mToAccountLongClickedListener;
    /**
     * Movers kept for the From side and the To side, so onPause can call onMovementComplete on
     * whatever movement is running there; the list drops use local ViewMover instances instead.
     */
    private ViewMover mViewMover;
    private ViewMover mViewMover2;
    /**
     * Any message, whatever its code, locks the controls, shows both empty placeholders and hides
     * both account cells. swapToAndFromAccounts posts to it 10 ms after its animation starts so
     * the tiles look empty while the snapshots travel, and clearHandlerQueue drops pending
     * messages from it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            disableViewComponent();
            mToAccountDragCell.setVisibility(View.VISIBLE);
            mFromAccountDragCell.setVisibility(View.VISIBLE);
            mToDragListCellView.setVisibility(View.GONE);
            mFromDragListCellView.setVisibility(View.GONE);
        }

    };
    /**
     * Swap icon. setSwapButtonVisibility shows it only when isSwapEligible holds and otherwise
     * keeps it INVISIBLE, so the layout keeps its space.
     */
    private ImageView mExchangeButton;
    private DragNDropListView mAccountListView;

    /**
     * Drag callbacks for rows dragged out of the account list; installed on the list in onResume
     * and removed in onPause.
     */
    private final DragListener mListDragListener = new DragListener() {

        // On every move of a list drag, recolours the tiles for the dragged row's account.
        // isListDrag true selects the shifted tile hit points in handleIntersectionSelection.
        @Override
        public void onDrag(int x, int y, View dragView, int startPosition) {
            handleIntersectionSelection(startPosition, false, dragView, true);
        }

        // This is a callback funtion which is called when View long clicked up
        // listen
        @Override
        public Integer onStartDrag(View itemView, int itemPosition) {
            // Starts a list drag. The account index comes from the tag on the row view if one is
            // set; otherwise the row position is stored there. That index is marked as dragged in
            // the adapter and returned, and it comes back later as mStartPosition. The tile
            // centres are measured now because the views may have moved since the last drag.
            // Example: an untagged row at position 4 is tagged 4, and 4 is returned.
            CURRENT_DROP_LIST_ID = 0;
            Integer index = itemPosition;
            if (itemView.getTag(R.id.tranferaccountList) != null) {
                index = (Integer) itemView.getTag(R.id.tranferaccountList);
            } else {
                itemView.setTag(R.id.tranferaccountList, itemPosition);
            }
            mListAdapter.addDraggedPosition(index);
            setFromDropViewCenter();
            setToDropViewCenter();
            return index;
        }

        // A plain stop is treated as a stop with zero offsets.
        @Override
        public void onStopDrag(View dragView, int currentX, int currentY, View itemView, int mStartPosition) {
            onStopDragOffset(dragView, currentX, currentY, itemView, mStartPosition, 0, 0);
        }

        // Decides where a list drag lands. The tile hit points are the tile centres shifted by a
        // sixth of the tile height, From downward and To upward, and they are tested against the
        // dragged view's bounds. An account that can neither receive nor send with verified funds
        // always falls through to the last branch and returns to its row.
        @Override
        public void onStopDragOffset(View dragView, int currentX, int currentY, View itemView, int mStartPosition,
                int offsetX, int offsetY) {

            int[] sourcePos = new int[2];
            int[] destPos = new int[2];
            itemView.getLocationOnScreen(destPos);

            final Account account = getAccountForPosition(mStartPosition);
            AppSettingsDataContainer regDDDataContainer = AppSettingsDataContainer.getInstance();
            if (isPointInsideView(mDropViewHandler.fromDropViewCenterX, mDropViewHandler.fromDropViewCenterY
                    + mDropViewHandler.fromDropViewListY, dragView)
                    && account != null && (account.isTransferTo()
                    || (account.isTransferFrom() && verifySourceFundForAccount(account, regDDDataContainer)))) {
                // Over the From area, an account that is not a source or fails the fund check is
                // routed to the To area instead when it can be a destination.
                // handleIntersectionSelection highlights the To tile in this same case, so the
                // hover hint matches the drop.
                if (account.isTransferFrom() && verifySourceFundForAccount(account, regDDDataContainer)) {
                    mFromDropView.getLocationOnScreen(sourcePos);
                    handleSmoothDrop(dragView, itemView, currentX, currentY, sourcePos[0], sourcePos[1],
                            mStartPosition, true);
                } else {
                    mToDropView.getLocationOnScreen(sourcePos);
                    handleSmoothDrop(dragView, itemView, currentX, currentY, sourcePos[0], sourcePos[1],
                            mStartPosition, false);
                }

            } else if (isPointInsideView(mDropViewHandler.toDropViewCenterX, mDropViewHandler.toDropViewCenterY
                    - mDropViewHandler.toDropViewListY, dragView)
                    && account != null && (account.isTransferTo()
                    || (account.isTransferFrom() && verifySourceFundForAccount(account, regDDDataContainer)))) {
                // Over the To area the preference flips: an account that can receive goes to To;
                // otherwise, by the guard above, it is a source that passed
                // verifySourceFundForAccount and goes to From.
                if (account.isTransferTo()) {
                    mToDropView.getLocationOnScreen(sourcePos);
                    handleSmoothDrop(dragView, itemView, currentX, currentY, sourcePos[0], sourcePos[1],
                            mStartPosition, false);
                } else {
                    mFromDropView.getLocationOnScreen(sourcePos);
                    handleSmoothDrop(dragView, itemView, currentX, currentY, sourcePos[0], sourcePos[1],
                            mStartPosition, true);
                }
            } else {
                // No tile was hit, so the dragged view slides from where it was released back to
                // its row's screen position.
                sourcePos[0] = currentX;
                sourcePos[1] = currentY;
                // The drag offsets are subtracted from the row's position; for example, a row at y
                // 600 with offsetY 20 sends the view to y 580.
                destPos[0] = destPos[0] - offsetX;
                destPos[1] = destPos[1] - offsetY;

                DragViewDO dv1 = new DragViewDO(dragView, sourcePos[0], sourcePos[1], destPos[0], destPos[1], true);
                List<DragViewDO> list = new ArrayList<DragViewDO>();
                list.add(dv1);
                final Context context = getActivity();
                if (context != null) {
                    ViewMover mViewMover3 = new ViewMover(context, list, 3);
                    mViewMover3.setViewMovementListener(new ViewMovementListener() {

                        @Override
                        public void onMovementStopped() {
                            Utils.log("onMovementStopped", "inside funtion");
                            // Once the view is back, the list markers are refreshed and the row's
                            // placeholder is hidden so its content shows again. The drag mark is
                            // then removed using the index found in the dragged view's tag.
                            handleListItemView();
                            itemView.findViewById(R.id.placeholder_layout).setVisibility(View.GONE);
                            if (dragView.getTag() != null) {
                                Integer itemIndex = (Integer) dragView.getTag();
                                mListAdapter.removeDraggedPosition(itemIndex);
                            }
                            handleCancelButtonVisibility();
                            setSwapButtonVisibility();
                        }

                        @Override
                        public void onMovementStart() {
                            // nothing to do here

                        }

                    });
                    mViewMover3.startMovement();
                } else {
                    // With no activity attached nothing is animated: only the button states are
                    // refreshed and removeAndDetachAll is called on DragViewQueue instance 3.
                    handleCancelButtonVisibility();
                    setSwapButtonVisibility();
                    // PURGE QUEUE !!!!
                    DragViewQueue dnq = DragViewQueue.getInstance(3);
                    dnq.removeAndDetachAll(context);

                }

            }
            // Runs on every outcome, so the greyed tiles, hint texts and mCurrentDragAccount are
            // reset as soon as the finger lifts, before any movement finishes.
            resetSelectionData();
        }

        // Slides the dragged view from the release point to the chosen tile's screen position and
        // commits the drop only when the movement stops. The swap and Transfer buttons stay
        // disabled while it runs, and with no activity attached nothing moves and nothing is
        // committed.
        public void handleSmoothDrop(final View dragView, final View itemView, int startX, int startY, final int destX,
                final int destY, final int mStartPosition, final boolean isForFromAccount) {

            DragViewDO dv1 = new DragViewDO(dragView, startX, startY, destX, destY, true);
            List<DragViewDO> list = new ArrayList<DragViewDO>();
            list.add(dv1);
            final Context context = getActivity();
            if (context != null) {
                ViewMover mViewMover3 = new ViewMover(context, list, 3);
                mViewMover3.setViewMovementListener(new ViewMovementListener() {

                    @Override
                    public void onMovementStopped() {
                        // The literal 1 is TYPE_DRAG, so a tile that already holds an account
                        // sends that account back to the list before taking the new one.
                        if (isForFromAccount) {
                            handleFromAccountDrop(mStartPosition, 1);
                        } else {
                            handleToAccountDrop(mStartPosition, 1);
                        }
                        // Marks the Cancel header as wanted; handleFromAccountDrop and
                        // handleToAccountDrop refresh its visibility when the tile was empty.
                        mIsCancelShowing = true;
                        if (dragView.getTag() != null) {
                            Integer itemIndex = (Integer) dragView.getTag();
                            mListAdapter.removeDraggedPosition(itemIndex);
                        }
                        resetSelectionData();
                    }

                    @Override
                    public void onMovementStart() {
                        disableSwapButton();
                        disableTransferButton();

                    }

                });
                mViewMover3.startMovement();
            }

        }
    };
    /**
     * Drag callbacks for the filled From tile, active only while setHandleDrag(true) is in force
     * on it. The tile's account is read from mIntFromLastSelectedPos; the callback's start
     * position is not used, and onStartDrag returns -1.
     */
    private final DragListener mFromAccountDragListener = new DragListener() {

        @Override
        public void onStopDrag(View dragView, int currentX, int currentY, View itemView, int mStartPosition) {
            onStopDragOffset(dragView, currentX, currentY, itemView, mStartPosition, 0, 0);
        }

        @Override
        public void onStopDragOffset(View dragView, int currentX, int currentY, View itemView, int mStartPosition,
                int offsetX, int offsetY) {

            final Account account = getAccountForPosition(mIntFromLastSelectedPos);
            // Tile drags test the plain tile centres, without the sixth-of-height shift used for
            // list drags.
            if (isPointInsideView(mDropViewHandler.toDropViewCenterX, mDropViewHandler.toDropViewCenterY, dragView)
                    && account != null && account.isTransferTo()) {
                // The account moves from From to To. mIntFromLastSelectedPos is cleared before
                // handleToAccountDrop, so the list markers it refreshes no longer show the account
                // as the source.
                int toPosition = mIntFromLastSelectedPos;
                mIntFromLastSelectedPos = -1;
                handleToAccountDrop(toPosition, 1);
                // The From tile is now empty: it stops acting as a drag source, its selected flag
                // is cleared for validateInput, and the floating view in queue instance 0 is
                // removed.
                mFromDropView.setHandleDrag(false);
                mIsFromAccountSelected = false;
                removeDragView(TYPE_CLICK);
            } else if (isPointInsideView(mDropViewHandler.listDropViewX, -1, dragView)) {
                // Released with the list's horizontal centre under the dragged view, at any
                // height: the tile is emptied and the account reappears in the list without an
                // animation.
                clearFromAccountContainer();
                setSwapButtonVisibility();
                handleListItemView();
                removeDragView(TYPE_CLICK);
            } else {
                // Creating the drop move to original position for from account.
                Rect fromViewRect = getViewRect(mFromDropView);

                // Anywhere else, the view slides back onto the From tile; the offsets are
                // subtracted from the tile's top-left as in the list case.
                int[] sourcePos = new int[2];
                sourcePos[0] = currentX;
                sourcePos[1] = currentY;
                int[] edtPos = new int[2];
                edtPos[0] = fromViewRect.left - offsetX;
                edtPos[1] = fromViewRect.top - offsetY;

                DragViewDO dv1 = new DragViewDO(dragView, sourcePos[0], sourcePos[1], edtPos[0], edtPos[1], true);
                List<DragViewDO> list = new ArrayList<DragViewDO>();
                list.add(dv1);
                Context context = Utils.getApplicationContext();
                if (context != null) {
                    mViewMover = new ViewMover(context, list, TYPE_CLICK);
                    mViewMover.setViewMovementListener(new ViewMovementListener() {

                        @Override
                        public void onMovementStopped() {
                            // Once the view is back, the tile shows its account cell again and the
                            // empty placeholder that onStartDrag made visible is hidden.
                            setPlaceHolderItemView(mFromDragListCellView, mIntFromLastSelectedPos);
                            mFromAccountDragCell.setVisibility(View.GONE);
                            mFromAccountDragCell.invalidate();
                            enableViewComponent();
                        }

                        @Override
                        public void onMovementStart() {
                            disableViewComponent();

                        }

                    });
                    mViewMover.startMovement();

                } else {
                    // TRANS_BACKGROUND equals TYPE_CLICK (0), so this empties the same
                    // DragViewQueue instance that removeDragView(TYPE_CLICK) uses for the From
                    // tile.
                    DragViewQueue dnq = DragViewQueue.getInstance(TRANS_BACKGROUND);
                    dnq.removeAndDetachAll(context);

                }
            }

            // These run at once, not when a movement ends, so the swap visibility and tile colours
            // follow the new selection state immediately.
            setSwapButtonVisibility();
            resetSelectionData();
            resetListSelectionData();

        }

        @Override
        public Integer onStartDrag(View itemView, int itemPosition) {
            // Starting a tile drag shows the empty placeholder in the From tile and hides its
            // account cell, so the tile looks vacated while the account floats. The centres of
            // both tiles and the list are then measured for hit testing.
            mFromAccountDragCell.setVisibility(View.VISIBLE);
            mFromDragListCellView.setVisibility(View.GONE);
            CURRENT_DROP_LIST_ID = 0;
            setFromDropViewCenter();
            setToDropViewCenter();
            setListDropViewXY();
            return -1;
        }

        // isToLastSelection false and isListDrag false: the From tile is the drag's home tile, and
        // the list area counts as a From return.
        @Override
        public void onDrag(int x, int y, View dragView, int startPosition) {
            handleIntersectionSelection(mIntFromLastSelectedPos, false, dragView, false);
        }

    };

    /**
     * Mirror of the From tile callbacks for the filled To tile. In the drop rule, moving onto From
     * also requires verifySourceFundForAccount.
     */
    private final DragListener mToAccountDragListener = new DragListener() {

        @Override
        public void onStopDrag(View dragView, int currentX, int currentY, View itemView, int mStartPosition) {
            onStopDragOffset(dragView, currentX, currentY, itemView, mStartPosition, 0, 0);
        }

        @Override
        public void onStopDragOffset(View dragView, int currentX, int currentY, View itemView, int mStartPosition,
                int offsetX, int offsetY) {

            final Account account = getAccountForPosition(mIntToLastSelectedPos);
            AppSettingsDataContainer regDDDataContainer = AppSettingsDataContainer.getInstance();

            if (isPointInsideView(mDropViewHandler.fromDropViewCenterX, mDropViewHandler.fromDropViewCenterY, dragView)
                    && account != null && account.isTransferFrom()
                    && verifySourceFundForAccount(account, regDDDataContainer)) {
                // The account becomes the source. The To tile stops acting as a drag source, and
                // its position is cleared before handleFromAccountDrop refreshes the list markers.
                // The floating view in queue instance 2 is then removed.
                mToDropView.setHandleDrag(false);
                int fromPosition = mIntToLastSelectedPos;
                mIntToLastSelectedPos = -1;
                handleFromAccountDrop(fromPosition, 1);
                mIsToAccountSelected = false;
                removeDragView(TO_DROP_ID);
            } else if (isPointInsideView(mDropViewHandler.listDropViewX, -1, dragView)) {
                // Released over the list's horizontal centre: the To tile is emptied and the
                // account reappears in the list.
                clearToAccountContainer();
                setSwapButtonVisibility();
                handleListItemView();
                removeDragView(TO_DROP_ID);
            } else {
                // Creating the drop move to original position for to account.
                Rect toViewRect = getViewRect(mToDropView);

                // Elsewhere, the view slides back to the To tile's top-left minus the offsets.
                int[] sourcePos = new int[2];
                sourcePos[0] = currentX;
                sourcePos[1] = currentY;
                int[] edtPos = new int[2];
                edtPos[0] = toViewRect.left - offsetX;
                edtPos[1] = toViewRect.top - offsetY;

                DragViewDO dv1 = new DragViewDO(dragView, sourcePos[0], sourcePos[1], edtPos[0], edtPos[1], true);
                List<DragViewDO> list = new ArrayList<DragViewDO>();
                list.add(dv1);
                Context context = Utils.getApplicationContext();
                if (context != null) {
                    mViewMover2 = new ViewMover(context, list, TO_DROP_ID);
                    mViewMover2.setViewMovementListener(new ViewMovementListener() {

                        @Override
                        public void onMovementStopped() {
                            // Back in place: the To account cell is shown again and the empty
                            // placeholder hidden.
                            setPlaceHolderItemView(mToDragListCellView, mIntToLastSelectedPos);
                            mToAccountDragCell.setVisibility(View.GONE);
                            mToAccountDragCell.invalidate();
                            enableViewComponent();

                        }

                        @Override
                        public void onMovementStart() {
                            disableViewComponent();

                        }

                    });
                    mViewMover2.startMovement();

                } else {
                    // Empties DragViewQueue instance 2, the one removeDragView(TO_DROP_ID) uses,
                    // when there is no context to animate with.
                    DragViewQueue dnq = DragViewQueue.getInstance(TO_DROP_ID);
                    dnq.removeAndDetachAll(context);

                }

            }

            setSwapButtonVisibility();
            resetSelectionData();
            resetListSelectionData();

        }

        @Override
        public Integer onStartDrag(View itemView, int itemPosition) {
            // Same preparation as the From tile. It resets the intersection record, measures all
            // drop areas, and swaps the account cell for the empty placeholder while dragging.
            CURRENT_DROP_LIST_ID = 0;
            setFromDropViewCenter();
            setToDropViewCenter();
            setListDropViewXY();
            mToDragListCellView.setVisibility(View.GONE);
            mToAccountDragCell.setVisibility(View.VISIBLE);
            return -1;
        }

        @Override
        public void onDrag(int x, int y, View dragView, int startPosition) {
            // get the list intersection points in the drop list, see if it
            // intersects one of the list items
            handleIntersectionSelection(mIntToLastSelectedPos, true, dragView, false);

        }

    };

    public TransferFragmentTab() {
        Y_OFFSET = 0;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initTab must run before the drag flags are restored, because it looks up mFromDropView
        // and mToDropView. The flags then re-arm the tile drags that were active before the
        // configuration change.
        initCommon(savedInstanceState);
        initTab(savedInstanceState);

        if (null != savedInstanceState) {
            mFromDropView.setHandleDrag(savedInstanceState.getBoolean(FROM_DROPVIEW_DRAG_STATE));
            mToDropView.setHandleDrag(savedInstanceState.getBoolean(TO_DROPVIEW_DRAG_STATE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = getLayoutInflater(inflater).inflate(R.layout.transfer_amount_layout_tab, null);

        // When PlatformUtils reports that the app colour background should come from XML, the root
        // gets the alternative accounts background drawable.
        if (PlatformUtils.useAppColorBackgroundXMLForDevice()) {
            mParentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.kindle_accounts_background));
        }

        return mParentView;

    }

    @Override
    public void onPause() {
        // Finishes any running From-side or To-side movement and detaches all three drag
        // listeners, so no drag callbacks arrive while paused; onResume installs them again.
        if (null != mViewMover) {
            mViewMover.onMovementComplete();
        }
        if (null != mViewMover2) {
            mViewMover2.onMovementComplete();
        }

        mFromDropView.setDragListener(null);
        mToDropView.setDragListener(null);
        mAccountListView.setDragListener(null);

        super.onPause();
    }

    /**
     * The drag listeners are installed before super.onResume. The transfer menu icon is then
     * stored in shared preferences as the currently selected menu id.
     */
    @Override
    public void onResume() {
        // drag n drop for handling drop
        mFromDropView.setDragListener(mFromAccountDragListener);
        mToDropView.setDragListener(mToAccountDragListener);
        mAccountListView.setDragListener(mListDragListener);
        super.onResume();
        SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icons_tra_72_tab);

    }

    /**
     * Builds the tab in a fixed order. It restores the amount and popup id, adjusts the layout,
     * adds the Cancel header, loads and filters accounts, and binds the adapter and buttons. It
     * then rebuilds the tiles from the selection state, wires the drop areas, reopens any saved
     * popup and finally checks the account count.
     */
    private void initTab(final Bundle savedInstanceState) {
        // add module specific components over container

        mEdtMoneyControl = (MoneyControlTab) findViewById(R.id.tfrAmntEditTxt);
        // set keypad listener for calculator
        mEdtMoneyControl.setMoneyControlListener(this);

        setSoftBackButtonVisibility(View.GONE);

        // handle screen rotation condition for further processing
        if (savedInstanceState == null) {
            // A fresh start clears the amount field. A restore puts the saved amount back into the
            // control and keeps it in mStrTransferAmt, which setTransferDialogInfo then uses as it
            // is.
            mCurrentPopUpId = NO_POPUP;
            mEdtMoneyControl.clearfield();
        } else {
            mStrTransferAmt = savedInstanceState.getString(CURRENT_ENTERED_TRANSFER_AMOUNT);
            mCurrentPopUpId = savedInstanceState.getInt(CURRENT_POP_ID);
            mEdtMoneyControl.setText(mStrTransferAmt);
        }

        // mIsPopUpShowing tells invokePopupWindow to wait for layout before showing a restored
        // popup.
        if (mCurrentPopUpId == NO_POPUP) {
            mIsPopUpShowing = false;
        } else {
            mIsPopUpShowing = true;
        }

        mDropViewHandler = new DropViewXYHolder();
        handleXLargeScreenLayout();

        addCancelButton();

        mAccountListView = (DragNDropListView) findViewById(R.id.tranferaccountList);
        mAccountListView.setOnItemClickListener(this);

        AccountDetailsDataContainer accDetailsDC = (AccountDetailsDataContainer) SessionDataHolder.getDataStore()
                .getParseDataObj(AccountDetailsDataContainer.class.getName());
        // The account list is built once per instance. With no account container in the session
        // store it stays null, and the list gets the empty-list background below.
        if (accDetailsDC != null && mAccountList == null) {
            mAccountList = getAccountsForTranser(getAccountList(accDetailsDC));
        }

        // hides input keyboard on page load
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // set data in adapter
        if (mAccountList != null && mAccountList.size() > 0) {
            // The adapter receives the filtered accounts and the isRegDDEnabled flag from the
            // session data store.
            mListAdapter = new TransferAccountListAdapter(getApplicationContext(), mAccountList, SessionDataHolder
                    .getDataStore().isRegDDEnabled());
            mAccountListView.setAdapter(mListAdapter);

        } else if (mAccountListView != null) {
            mAccountListView.setBackgroundColor(getResources().getColor(R.color.empty_account_background));
        }

        // If the layout has no btn_TransferAmount, btn_Transfer is used as the Transfer button and
        // no listener is set on it here; onClick handles either id.
        mBtnTransferView = (Button) findViewById(R.id.btn_TransferAmount);

        if (mBtnTransferView != null) {
            // add listener for transfer button;
            mBtnTransferView.setOnClickListener(this);
        } else {
            mBtnTransferView = (Button) findViewById(R.id.btn_Transfer);
        }

        // The calculator's action button reports to this fragment, labelled with the transfer
        // string and limited by the maximum length read from resources.
        CalculatorControl controlTab = (CalculatorControl) findViewById(R.id.moneyControlTab);
        controlTab.setActionButtonListener(this);
        controlTab.setActionButtonText(Utils.getStringForId(R.string.transfer));
        controlTab.setMaxLength(Utils.getStringForId(R.string.tranfer_max_amount));

        // Rebuilds each tile from the selection positions before handleListItemView pushes those
        // positions to the adapter.
        handleToFromPlaceHolder();
        handleListItemView();

        // drop view for account
        setUpFromAccountDropAreaView();
        setUpToAccountDropAreaView();

        // popup handling
        showPopup();

        LinearLayout centerContainer = (LinearLayout) getActivity().findViewById(R.id.headerCenterContainer);
        centerContainer.setDrawingCacheEnabled(true);
        View view = getActivity().findViewById(R.id.gridviewcontainer);
        view.setDrawingCacheEnabled(true);
        // The no-account check runs only on a fresh start, so a rotation does not call showDialog
        // for it again.
        if (savedInstanceState == null) {
            // check for no accounts condition and showing an dilaog
            checkForNoAccount();
        }
    }

    @Override
    protected View inflateTransferSuccessDialog() {
        return getLayoutInflater().inflate(R.layout.transfer_success_dialog_tab, null);
    }

    /**
     * Fewer than two transfer-capable accounts counts as no account, since a transfer needs a
     * separate source and destination; the method raises dialog ACCONT_ERROR_INFO and returns
     * true. validateInput calls it too, so pressing Transfer with one account raises the dialog
     * again.
     */
    private boolean checkForNoAccount() {
        boolean accountAbsence = false;
        if ((mAccountList == null) || (mAccountList.size() == 0) || mAccountList.size() == 1) {
            accountAbsence = true;
            // if no accounts then show a dialog
            showDialog(ACCONT_ERROR_INFO);
        }
        return accountAbsence;
    }

    /*
     * This fnction handles sending email thro clicking no_account email.
     */
    public void sendMail() {
        // Opens a chooser for apps handling ACTION_SEND, with a plain-text message addressed to
        // the fiEmail config value and a subject and body from resources.
        String email = AppConfig.getConfig("fiEmail");
        Utils.log("ContactUs", email);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.emailsub));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.emailbody));

        startActivity(Intent.createChooser(emailIntent, Utils.getStringForId(R.string.sendmail)));

    }

    private Dialog showNoAccountInfo() {

        // Not cancelable, so the dialog closes only through its two buttons. Both unlock the
        // screen controls before dismissing, and the positive one also opens the email chooser.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Utils.getStringForId(R.string.no_acc_info, AppConfig.getConfig("fiPhoneNumber")))
                .setTitle(Utils.getStringForId(R.string.no_acc_title))
                .setPositiveButton(R.string.send_mail_info, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        enableViewComponent();
                        sendMail();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        enableViewComponent();
                        dialog.dismiss();
                    }
                }).setCancelable(false);

        return builder.create();
    }

    @Override
    protected List<Account> getAccountList(final AccountDetailsDataContainer accDetailDataContainer) {
        List<Account> accountList = null;
        // Returns the container's sorted list, or null for a null container; getAccountsForTranser
        // passes that null through.
        if (accDetailDataContainer != null) {
            accountList = accDetailDataContainer.getSortedList();
        }
        return accountList;

    }

    /*
     * returns only those accounts which can be transferred to a Account and
     * transferred from a account
     */
    private List<Account> getAccountsForTranser(List<Account> accountList) {
        // Keeps each account that can send or receive, in input order. A null input gives null,
        // and an input with no eligible accounts gives an empty list.
        List<Account> newAccountListWithHeader = null;

        if (accountList != null) {
            newAccountListWithHeader = new ArrayList<Account>();

            Iterator<Account> iterator = accountList.iterator();
            while (iterator.hasNext()) {
                Account account = iterator.next();
                if (account.isTransferFrom() || account.isTransferTo()) {
                    newAccountListWithHeader.add(account);
                }
            }
        }

        return newAccountListWithHeader;
    }

    private void handleXLargeScreenLayout() {
        ImageView horizontalBarImg = (ImageView) findViewById(R.id.hbartransfer);
        // Layouts that define the CheckForxLarge string show the horizontal bar. Without it, in
        // portrait only, the money control cell is re-anchored right of the header, centred
        // horizontally, and the bar is hidden; landscape then keeps the inflated layout.
        String isXLargeStr = Utils.getStringForId(R.string.CheckForxLarge);
        if (null != isXLargeStr) {
            horizontalBarImg.setVisibility(View.VISIBLE);
        } else {
            if (!Utils.isLandcape()) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, -1);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.headerTransfer);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                LinearLayout cellLayout = (LinearLayout) findViewById(R.id.cellmoneycontrolLayout);
                cellLayout.setLayoutParams(params);
                horizontalBarImg.setVisibility(View.GONE);

            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // store current transfer amount
        mStrTransferAmt = mEdtMoneyControl.getText().toString();

        // Saves the popup id, the amount text as the control shows it, and whether each tile
        // currently acts as a drag source.
        outState.putInt(CURRENT_POP_ID, mCurrentPopUpId);
        outState.putString(CURRENT_ENTERED_TRANSFER_AMOUNT, mStrTransferAmt);
        outState.putBoolean(FROM_DROPVIEW_DRAG_STATE, mFromDropView.isBoolHandleDrag());
        outState.putBoolean(TO_DROPVIEW_DRAG_STATE, mToDropView.isBoolHandleDrag());
        super.onSaveInstanceState(outState);
    }

    private void addCancelButton() {
        // Inflates the header button layout into the header's right container. The Cancel layout
        // is then looked up by id, so the inflation has to come first. The label is the
        // CancelTransfer text in landscape and the action-sheet cancel text in portrait.
        View view = LayoutInflater.from(Utils.getApplicationContext()).inflate(
                R.layout.transfer_header_button_layout, null);
        addViewHeaderRightContainer(view);

        mCancelButtonLayout = (LinearLayout) findViewById(R.id.cancel_button_layout);
        mCancelButtonLayout.setOnClickListener(this);

        TextView btn_cancelHeader = (TextView) findViewById(R.id.btn_cancelHeader);
        if (Utils.isLandcape())
            btn_cancelHeader.setText(R.string.CancelTransfer);
        else
            btn_cancelHeader.setText(R.string.ActionSheetButton_Cancel);

        // Initial visibility follows the static mIsCancelShowing flag.
        handleCancelButtonVisibility();

    }

    private void setUpFromAccountDropAreaView() {

        // The From tile gets index 0 on its DragRelativeLayout and is both a click and a
        // long-click target; the tile itself is kept as the long-click forwarder.
        mFromDropView = (DragRelativeLayout) findViewById(R.id.cell_from_Layout);
        // drag n drop for handling drop
        mFromDropView.setOnClickListener(this);
        mFromDropView.setIndex(0);

        mFromDropView.setOnLongClickListener(this);

        mFromAccountLongClickedListener = mFromDropView;

    }

    private void setUpToAccountDropAreaView() {

        mToDropView = (DragRelativeLayout) findViewById(R.id.cell_to_Layout);
        // drag n drop for handling drop
        mToDropView.setOnClickListener(this);
        // The To tile gets index TO_DROP_ID (2).
        mToDropView.setIndex(TO_DROP_ID);

        mToDropView.setOnLongClickListener(this);

        mToAccountLongClickedListener = mToDropView;

    }

    /**
     * Pushes the current or in-flight positions of both tiles to the adapter and redraws the list;
     * does nothing before an adapter exists.
     */
    private void handleListItemView() {
        if (mListAdapter != null) {
            handleToListItemView();
            handleFromListItemView();
            mListAdapter.notifyDataSetChanged();
        }

    }

    private void handleToListItemView() {
        // An in-flight account takes precedence and is copied into mIntToLastSelectedPos. Example:
        // mMovingToAccount 3 with mIntToLastSelectedPos -1 leaves both at 3, and the adapter marks
        // row 3 as To.
        if (mMovingToAccount != -1) {
            mIntToLastSelectedPos = mMovingToAccount;
        }
        mListAdapter.setToPosition(mIntToLastSelectedPos);
    }

    private void handleFromListItemView() {
        if (mMovingFromAccount != -1) {
            mIntFromLastSelectedPos = mMovingFromAccount;
        }
        mListAdapter.setFromPosition(mIntFromLastSelectedPos);
    }

    /**
     * Toggles the adapter's highlight of the To placeholder row while a tile drag hovers over the
     * list; callers redraw the list themselves.
     */
    private void handleToListItemSelection(boolean isSelected) {
        if (mListAdapter != null) {
            mListAdapter.setToPlaceHolderInterSection(isSelected);
        }
    }

    private void handleFromListItemSelection(boolean isSelected) {
        if (mListAdapter != null) {
            mListAdapter.setFromPlaceHolderInterSection(isSelected);
        }
    }

    /**
     * Looks up the tile child views and rebuilds each tile from the selection state. With nothing
     * selected and nothing moving, the empty placeholder shows; with an account still moving, both
     * views are hidden; with a selected account, the account cell is filled. The swap icon starts
     * INVISIBLE and is re-evaluated at the end.
     */
    private void handleToFromPlaceHolder() {

        mFromAccountDragCell = (TextView) findViewById(R.id.fromAccountCell);
        mToAccountDragCell = (TextView) findViewById(R.id.toAccountCell);

        mFromAccountDragCellBackGround = (TextView) findViewById(R.id.fromAccountCellBackGround);
        mToAccountDragCellBackGround = (TextView) findViewById(R.id.toAccountCellBackGround);

        mToDragListCellView = (RelativeLayout) findViewById(R.id.toListItemCell);
        mFromDragListCellView = (RelativeLayout) findViewById(R.id.fromListItemCell);
        mExchangeButton = (ImageView) findViewById(R.id.cellExchangeIcon);
        mExchangeButton.setVisibility(View.INVISIBLE);

        mExchangeButton.setOnClickListener(this);
        if (mIntFromLastSelectedPos == -1) {
            if (mMovingFromAccount == -1) {
                mFromDragListCellView.setVisibility(View.GONE);
                mFromAccountDragCell.setVisibility(View.VISIBLE);
            } else {
                mFromDragListCellView.setVisibility(View.GONE);
                mFromAccountDragCell.setVisibility(View.GONE);
            }

        } else {
            setPlaceHolderItemView(mFromDragListCellView, mIntFromLastSelectedPos);
            mFromAccountDragCell.setVisibility(View.GONE);
        }
        if (mIntToLastSelectedPos == -1) {
            if (mMovingToAccount == -1) {
                mToDragListCellView.setVisibility(View.GONE);
                mToAccountDragCell.setVisibility(View.VISIBLE);
            } else {
                mToDragListCellView.setVisibility(View.GONE);
                mToAccountDragCell.setVisibility(View.GONE);
            }

        } else {
            setPlaceHolderItemView(mToDragListCellView, mIntToLastSelectedPos);
            mToAccountDragCell.setVisibility(View.GONE);
        }

        setSwapButtonVisibility();
    }

    @Override
    protected void clearFragmentSpecificItems() {

    }

    private void onFromAccountClicked() {
        // Tapping a filled From tile sends its account back to the list. The account is marked as
        // moving first, so the list keeps its row marked during the animation. The cell is
        // snapshotted in sendFromAccountToList before clearFromAccountContainer hides it. A tap
        // while an account is already moving is ignored.
        if (mMovingFromAccount == -1) {
            // If account is already selected.
            if (mIntFromLastSelectedPos != -1) {
                mMovingFromAccount = mIntFromLastSelectedPos;
                sendFromAccountToList(mIntFromLastSelectedPos);
                clearFromAccountContainer();
            }
            // handle only when there is account selected
            else if (mFromDragListCellView != null) {
                mFromDragListCellView.setVisibility(View.GONE);
            }
        }

    }

    private void clearFromAccountContainer() {
        // Empties the From tile. It stops dragging from it, shows the placeholder, hides the
        // account cell, and clears the position and the selected flag that validateInput checks.
        // The adapter is not refreshed here.
        View viewToMove = mFromDropView.findViewById(R.id.fromListItemCell);
        mFromDropView.setHandleDrag(false);
        mFromAccountDragCell.setVisibility(View.VISIBLE);
        mFromDragListCellView.setVisibility(View.GONE);
        viewToMove.setVisibility(View.GONE);
        mIntFromLastSelectedPos = -1;
        mIsFromAccountSelected = false;
    }

    private void onToAccountClicked() {
        // Same flow as onFromAccountClicked, for the To tile.
        if (mMovingToAccount == -1) {
            if (mIntToLastSelectedPos != -1) {
                mMovingToAccount = mIntToLastSelectedPos;
                sendToAccountToList(mIntToLastSelectedPos);
                clearToAccountContainer();

            } else if (mToDragListCellView != null) {
                mToDragListCellView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handles cancel button visibility
     */
    private void handleCancelButtonVisibility() {
        if (mIsCancelShowing) {
            mCancelButtonLayout.setVisibility(View.VISIBLE);
        } else {
            mCancelButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by Cancel and by the success popup's Close. Both tiles are emptied and the amount is
     * cleared, and the adapter markers return to -1 unless an account is still moving. The list
     * then scrolls to the top and the Cancel header is hidden.
     */
    private void resetAllData() {
        clearToAccountContainer();
        clearFromAccountContainer();
        mEdtMoneyControl.clearfield();
        // hides swap button
        setSwapButtonVisibility();
        // set select positions as 0;
        handleListItemView();
        // hides cancel button
        mIsCancelShowing = false;

        if ((mAccountListView != null) && (mListAdapter != null)) {
            mAccountListView.setSelection(0);
        }
        handleCancelButtonVisibility();
    }


    @Override
    public void cleanUpActivity()
    {

        // Clears the static Cancel flag, so a later instance starts with the header hidden.
        mIsCancelShowing = false;
        super.cleanUpActivity();

    }

    /**
     * Mirror of clearFromAccountContainer for the To tile.
     */
    private void clearToAccountContainer() {
        View viewToMove = mToDropView.findViewById(R.id.toListItemCell);
        mToDropView.setHandleDrag(false);
        mToDragListCellView.setVisibility(View.GONE);
        mToAccountDragCell.setVisibility(View.VISIBLE);
        mIntToLastSelectedPos = -1;
        mIsToAccountSelected = false;
        viewToMove.setVisibility(View.GONE);
    }

    /**
     * Maps a list position to a child index among the visible rows, clamped to the first or last
     * visible row. Example with rows 5 to 12 visible: position 8 gives 3, position 3 gives 0, and
     * position 15 gives 7. The send-to-list methods feed the result to getChildAt.
     */
    private int getPositionInList(int clickedPostion) {
        int firstVisiblePosition = mAccountListView.getFirstVisiblePosition();
        int lastVisiblePosition = mAccountListView.getLastVisiblePosition();

        int exChangePosition;

        if (clickedPostion < firstVisiblePosition) {
            exChangePosition = 0;
        } else if (clickedPostion > lastVisiblePosition) {
            exChangePosition = lastVisiblePosition - firstVisiblePosition;
        } else {
            exChangePosition = clickedPostion - firstVisiblePosition;
        }

        return exChangePosition;

    }

    /*
     * if any positionis outside the visible screen this function return which
     * direction the move will be performed
     */
    private int getAnimationBoundStatus(int clickedPostion) {
        // Example with rows 5 to 12 visible: position 3 gives MOVE_TO_TOP_OFF_SCREEN, 15 gives
        // MOVE_TO_BOTTOM_OFF_SCREEN, and 8 gives MOVE_WITHIN_SCREEN.
        int firstVisiblePosition = mAccountListView.getFirstVisiblePosition();
        int lastVisiblePosition = mAccountListView.getLastVisiblePosition();

        int outsideScreenStatus;

        if (clickedPostion < firstVisiblePosition) {
            outsideScreenStatus = MOVE_TO_TOP_OFF_SCREEN;
        } else if (clickedPostion > lastVisiblePosition) {
            outsideScreenStatus = MOVE_TO_BOTTOM_OFF_SCREEN;
        } else {
            outsideScreenStatus = MOVE_WITHIN_SCREEN;
        }

        return outsideScreenStatus;
    }

    /**
     * Switches tile dragging, the swap icon, the Transfer button's clickability and the Cancel
     * header's clickability together.
     */
    private void setScreenEnable(boolean flag) {
        mFromDropView.setHandleDrag(flag);
        mToDropView.setHandleDrag(flag);
        mExchangeButton.setEnabled(flag);
        mBtnTransferView.setClickable(flag);
        mCancelButtonLayout.setClickable(flag);

    }

    @Override
    public void onClick(View view) {

        // on click handler for views
        int viewid = view.getId();
        // Tile and swap clicks are not handled here but posted through sendClickMessageToHandler;
        // the controls are locked first when a filled tile or the swap icon is tapped. Ids not
        // listed go to the superclass.
        switch (viewid) {
            case R.id.btn_Transfer:
            case R.id.btn_TransferAmount:
                // The controls are locked before validation; onPositiveDialogButtonClick and the
                // confirmation popup's buttons call enableViewComponent.
                disableViewComponent();
                clearHandlerQueue();
                // Textview listener handler transfer button
                if (validateInput()) {
                    // The amount is stored without the currency symbol, commas or surrounding
                    // spaces, so 1,250.00 is stored as 1250.00.
                    mStrTransferAmt = mEdtMoneyControl.getText().toString()
                            .replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
                    mCurrentPopUpId = CONFIRMATION_POPUP;
                    showPopup();
                }
                break;
            case R.id.cell_from_Layout:
                if (mIntFromLastSelectedPos != -1) {
                    disableViewComponent();
                }
                sendClickMessageToHandler(FROM_DROP_ID);

                break;
            case R.id.cellExchangeIcon:
                disableViewComponent();
                sendClickMessageToHandler(TYPE_CLICK);
                break;
            case R.id.cell_to_Layout:
                if (mIntToLastSelectedPos != -1) {
                    disableViewComponent();
                }
                sendClickMessageToHandler(TO_DROP_ID);
                break;
            case R.id.cancel_button_layout:
                resetAllData();
                break;
            default:
                super.onClick(view);

                break;
        }

    }

    /**
     * Removes pending messages with the three click codes from handler, the one that blanks the
     * tiles.
     */
    private void clearHandlerQueue() {
        handler.removeMessages(TYPE_CLICK);
        handler.removeMessages(FROM_DROP_ID);
        handler.removeMessages(TO_DROP_ID);
    }

    /**
     * Posts the click code to mHandler, 200 ms later in landscape and immediately in portrait;
     * handleViewClick then dispatches it.
     */
    private void sendClickMessageToHandler(int type) {
        clearHandlerQueue();
        Message message = new Message();
        message.what = type;
        if (Utils.isLandcape()) {
            mHandler.sendMessageDelayed(message, 200);
        } else {
            mHandler.sendMessage(message);
        }
    }

    private void handleViewClick(Message msg) {
        // Code 0 swaps the tiles when eligible. FROM_DROP_ID and TO_DROP_ID send a filled tile's
        // account back to the list.
        switch (msg.what) {
            case TYPE_CLICK:// clicked on the swap
                if (isSwapEligible()) {
                    swapToAndFromAccounts();
                }
                break;
            case FROM_DROP_ID:// clicked on the from account tab
                onFromAccountClicked();

                break;
            case TO_DROP_ID: // clicked on the To account tab
                onToAccountClicked();

                break;

            default:
                break;
        }

    }

    @Override
    protected boolean validateInput() {
        // The checks run in a fixed order and the first failing one ends the chain: fewer than two
        // accounts, a missing tile, an empty or too-small amount, an amount over the maximum, and
        // the same account in both tiles. Returns true only when none applies.
        String strTransferAmt = null;

        if (checkForNoAccount()) {
            return false;
        }

        boolean amountIsValid = true;
        // The currency symbol and commas are stripped before parsing, so 1,250.50 parses as
        // 1250.5. An unparsable string leaves amountToTransfer at 0, which then meets the
        // minimum-amount check.
        strTransferAmt = getMoneyControlString().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();

        float amountToTransfer = 0;

        try {
            amountToTransfer = Float.parseFloat(strTransferAmt);

        } catch (Exception e) {
            amountIsValid = false;
        }

        if ((!mIsFromAccountSelected) && (!mIsToAccountSelected)) {
            showDialogWithMessage(R.string.AlertMessage_SelectToFrom, R.string.AlertTitle_Missing_Information);
            amountIsValid = false;

        } else if (!mIsFromAccountSelected) {

            showDialogWithMessage(R.string.AlertMessage_SelectFrom, R.string.AlertTitle_Missing_Information);
            amountIsValid = false;

        } else if (!mIsToAccountSelected) {

            showDialogWithMessage(R.string.AlertMessage_SelectTo, R.string.AlertTitle_Missing_Information);
            amountIsValid = false;

        } else if ((strTransferAmt == null) || (strTransferAmt.equals(""))
                || (amountToTransfer < Float.parseFloat(Utils.getStringForId(R.string.transfer_min_amount)))) {
            // The minimum comes from resources, both for the comparison and, formatted as money,
            // for the message.
            String minAmount = Utils.convertFormatOfMoney(Utils.getStringForId(R.string.transfer_min_amount));
            String message = Utils.getStringForId(R.string.Invalid_ammount_filled, minAmount);
            showDialogWithMessage(message, R.string.Dialog_Information_Title);
            amountIsValid = false;

        } else if (isMaximumAmount(amountToTransfer)) {
            amountIsValid = false;
        } else if (isValidAccounts()) {

            // isValidAccounts is true when both positions are equal; here that means the same
            // account sits in both tiles.
            showDialogWithMessage(R.string.Select_dif_account, R.string.Dialog_Information_Title);
            amountIsValid = false;

        }

        return amountIsValid;

    }

    private void swapToAndFromAccounts() {

        // Runs only when nothing is moving. The positions are copied into mMovingFromAccount and
        // mMovingToAccount first, so the list keeps both rows marked during the animation.
        if (mMovingFromAccount == -1 && mMovingToAccount == -1) {

            if (mIntFromLastSelectedPos != -1) {
                mMovingFromAccount = mIntFromLastSelectedPos;
            }
            if (mIntToLastSelectedPos != -1) {
                mMovingToAccount = mIntToLastSelectedPos;
            }

            // Toggling the drawing cache off and on forces a fresh capture of the cell before the
            // bitmap is made; the cache is turned off again afterwards.
            final View dropView1 = mFromDropView.findViewById(R.id.fromListItemCell);
            dropView1.setDrawingCacheEnabled(false);
            dropView1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(dropView1.getDrawingCache());
            ImageView iv1 = new ImageView(Utils.getApplicationContext());

            // create view for from account
            iv1.setImageBitmap(bitmap);

            dropView1.setDrawingCacheEnabled(false);

            final View dropView2 = mToDropView.findViewById(R.id.toListItemCell);
            dropView2.setDrawingCacheEnabled(false);
            dropView2.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(dropView2.getDrawingCache());
            ImageView iv2 = new ImageView(Utils.getApplicationContext());

            // create view for to account
            iv2.setImageBitmap(bitmap);
            dropView2.setDrawingCacheEnabled(false);

            int[] dropView1Pos = new int[2];
            mFromDropView.getLocationOnScreen(dropView1Pos);

            int[] dropView2Pos = new int[2];
            mToDropView.getLocationOnScreen(dropView2Pos);

            // Each snapshot travels from its own tile's screen position to the other tile's.
            DragViewDO dv1 = new DragViewDO(iv1, dropView1Pos[0], dropView1Pos[1], dropView2Pos[0], dropView2Pos[1],
                    false);
            DragViewDO dv2 = new DragViewDO(iv2, dropView2Pos[0], dropView2Pos[1], dropView1Pos[0], dropView1Pos[1],
                    false);

            List<DragViewDO> list = new ArrayList<DragViewDO>();
            list.add(dv1);
            list.add(dv2);
            final Context context = getActivity();
            if (context != null) {
                mViewMover = new ViewMover(context, list);

                mViewMover.setViewMovementListener(new ViewMovementListener() {

                    @Override
                    public void onMovementStopped() {
                        // Each tile's cell is filled with the other side's account before the
                        // positions are swapped, so dropView1, the From cell, gets the account at
                        // mIntToLastSelectedPos. Example: From 2 and To 5 end as From 5 and To 2.
                        setPlaceHolderItemView((RelativeLayout) dropView1, mIntToLastSelectedPos);
                        mFromAccountDragCell.setVisibility(View.INVISIBLE);
                        setPlaceHolderItemView((RelativeLayout) dropView2, mIntFromLastSelectedPos);
                        mToAccountDragCell.setVisibility(View.INVISIBLE);

                        int tempPosition = mIntToLastSelectedPos;
                        mIntToLastSelectedPos = mIntFromLastSelectedPos;
                        mIntFromLastSelectedPos = tempPosition;

                        // The moving markers are cleared before the adapter gets the new
                        // positions, and the account fields used by the popup are refilled.
                        mMovingFromAccount = -1;
                        mMovingToAccount = -1;

                        mListAdapter.setFromPosition(mIntFromLastSelectedPos);
                        mListAdapter.setToPosition(mIntToLastSelectedPos);

                        fillFromAccountInformation();
                        fillToAccountInformation();
                        enableViewComponent();

                        mToAccountDragCell.setText(R.string.transfer_drag_account);
                        mFromAccountDragCell.setText(R.string.transfer_drag_account);
                    }

                    @Override
                    public void onMovementStart() {

                        // The hint texts are blanked while the snapshots move, and handler is
                        // asked to blank the tiles 10 ms later; both hints are restored when the
                        // movement stops.
                        mToAccountDragCell.setText("");
                        mFromAccountDragCell.setText("");
                        handler.sendEmptyMessageDelayed(TYPE_CLICK, 10);
                    }

                });
                mViewMover.startMovement();
            }

        }

    }

    @Override
    protected String getMoneyControlString() {
        return mEdtMoneyControl.getText().toString();
    }

    private void sendFromAccountToList(int positionToSend) {
        // Animates a snapshot of the From tile's account cell back to that account's row.
        // Off-screen rows are targeted through the nearest visible row, pushed past the screen
        // edge by checkForScreenBounds, and the mover receives the header or bottom bar through
        // addHeaderAndFooter.
        View viewToMove = mFromDropView.findViewById(R.id.fromListItemCell);

        viewToMove.setDrawingCacheEnabled(false);
        viewToMove.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(viewToMove.getDrawingCache());
        ImageView v = new ImageView(Utils.getApplicationContext());
        v.setImageBitmap(bitmap);

        viewToMove.setDrawingCacheEnabled(false);

        int getViewPostion = getPositionInList(positionToSend);

        // getChildAt takes an index among the visible children, which getPositionInList supplies.
        View listRow = mAccountListView.getChildAt(getViewPostion);
        int[] position = null;

        position = new int[2];
        listRow.getLocationOnScreen(position);
        position = checkForScreenBounds(positionToSend, position);

        int[] edtPos = null;

        edtPos = new int[2];
        mFromDropView.getLocationOnScreen(edtPos);

        DragViewDO dv1 = new DragViewDO(v, edtPos[0], edtPos[1], position[0], position[1], false);

        List<DragViewDO> list = new ArrayList<DragViewDO>();
        list.add(dv1);
        Context context = getActivity();
        if (context != null) {
            mViewMover = new ViewMover(context, list, TYPE_CLICK);
            addHeaderAndFooter(mViewMover);
            mViewMover.setViewMovementListener(new ViewMovementListener() {

                @Override
                public void onMovementStopped() {
                    // The selection is cleared only when this movement came from a tile tap. After
                    // a drag replacement mMovingFromAccount is -1, so the new account already
                    // placed in the tile keeps its position.
                    if (mMovingFromAccount != -1) {
                        mMovingFromAccount = -1;
                        mIntFromLastSelectedPos = -1;
                    }
                    setSwapButtonVisibility();
                    handleListItemView();
                    enableViewComponent();
                    mAccountListView.setEnabled(true);

                }

                @Override
                public void onMovementStart() {
                    // During the flight only the From tile and list input are locked, together
                    // with the swap icon.
                    mExchangeButton.setEnabled(false);
                    disableViewComponent(mFromDropView);
                    mAccountListView.setEnabled(false);

                }

            });
            mViewMover.startMovement();

        }

    }

    public void addHeaderAndFooter(ViewMover viewMover) {
        if (getActivity() != null) {
            View view = null;
            // Chooses the view to pass to addStaticViewToWindow from mMoveDirection. Rows above or
            // within the screen use the app header. Rows below use rel_layout1 in landscape or the
            // slider layout in portrait. Nothing is added when no activity is attached.
            if (mMoveDirection == MOVE_TO_TOP_OFF_SCREEN || mMoveDirection == MOVE_WITHIN_SCREEN) {
                view = getActivity().findViewById(R.id.app_header);
                viewMover.addStaticViewToWindow(view);

            } else if (mMoveDirection == MOVE_TO_BOTTOM_OFF_SCREEN) {
                if (Utils.isLandcape()) {
                    view = getActivity().findViewById(R.id.rel_layout1);
                    viewMover.addStaticViewToWindow(view);
                } else {

                    view = getActivity().findViewById(R.id.slider_layout);
                    viewMover.addStaticViewToWindow(view);
                }
            }

        }
    }

    private int[] checkForScreenBounds(int positionToSend, int[] position) {
        // Adjusts the target for rows off screen. Above it, x moves 50 right and y becomes -250;
        // below it, x moves 50 right and y grows by 400. Example: a last visible row at (40, 900)
        // gives (90, 1300) for a row further down. Rows on screen keep their position, and the
        // array passed in is changed and returned.
        mMoveDirection = getAnimationBoundStatus(positionToSend);
        switch (mMoveDirection) {
            case MOVE_TO_TOP_OFF_SCREEN:
                position[0] = position[0] + 50;
                position[1] = -250;
                break;
            case MOVE_TO_BOTTOM_OFF_SCREEN:
                position[0] = position[0] + 50;
                position[1] = position[1] + 400;
                break;
            case MOVE_WITHIN_SCREEN:
                break;
        }
        return position;
    }

    /**
     * Same flow as sendFromAccountToList, for the To tile, using mViewMover2 and passing
     * TO_DROP_ID to the mover.
     */
    private void sendToAccountToList(int positionToSend) {
        View viewToMove = mToDropView.findViewById(R.id.toListItemCell);
        viewToMove.setDrawingCacheEnabled(false);
        viewToMove.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(viewToMove.getDrawingCache());
        ImageView v = new ImageView(Utils.getApplicationContext());
        v.setImageBitmap(bitmap);

        viewToMove.setDrawingCacheEnabled(false);

        int getViewPostion = getPositionInList(positionToSend);

        View listRow = mAccountListView.getChildAt(getViewPostion);

        int[] position = null;

        position = new int[2];
        listRow.getLocationOnScreen(position);
        position = checkForScreenBounds(positionToSend, position);
        int[] edtPos = null;

        edtPos = new int[2];
        mToDropView.getLocationOnScreen(edtPos);
        DragViewDO dv1 = new DragViewDO(v, edtPos[0], edtPos[1], position[0], position[1], false);

        List<DragViewDO> list = new ArrayList<DragViewDO>();
        list.add(dv1);
        Context context = getActivity();
        if (context != null) {
            mViewMover2 = new ViewMover(context, list, TO_DROP_ID);
            addHeaderAndFooter(mViewMover2);
            mViewMover2.setViewMovementListener(new ViewMovementListener() {

                @Override
                public void onMovementStopped() {
                    if (mMovingToAccount != -1) {
                        mMovingToAccount = -1;
                        mIntToLastSelectedPos = -1;
                    }

                    setSwapButtonVisibility();
                    handleListItemView();
                    enableViewComponent();
                    mAccountListView.setEnabled(true);

                }

                @Override
                public void onMovementStart() {
                    mExchangeButton.setEnabled(false);
                    disableViewComponent(mToDropView);
                    mAccountListView.setEnabled(false);

                }

            });
            mViewMover2.startMovement();

        }

    }

    private void setPlaceHolderItemView(RelativeLayout rLayout, int indexSelected) {

        // Shows the cell and fills it for the account at indexSelected: the To arrow when the
        // account can receive, the From arrow when it can send, then the shared account row data.
        // A position with no account leaves the cell visible but unfilled.
        rLayout.setVisibility(View.VISIBLE);

        ImageView toAccountArrowImg = (ImageView) rLayout.findViewById(R.id.img_leftToArrow);
        ImageView fromAccountArrowImg = (ImageView) rLayout.findViewById(R.id.img_rightFromArrow);

        Account account = getAccountForPosition(indexSelected);

        if (account != null) {
            // Displays the to arrow.
            if (account.isTransferTo()) {
                toAccountArrowImg.setVisibility(View.VISIBLE);
            } else {
                toAccountArrowImg.setVisibility(View.INVISIBLE);
            }
            // Displays the from arrow.
            if (account.isTransferFrom()) {
                fromAccountArrowImg.setVisibility(View.VISIBLE);
            } else {
                fromAccountArrowImg.setVisibility(View.INVISIBLE);
            }

            AccountViewHolder viewHolder = new AccountViewHolder();
            ViewHelper.getViewHelper().populateAccountViewData(rLayout, account, viewHolder, false, 1);

        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3) {
        // If accounts selected then clicking on the same account again should
        // not do anything
        if ((mIntFromLastSelectedPos != position) && (mIntToLastSelectedPos != position)
                && (mMovingFromAccount != position) && (mMovingToAccount != position)) {

            // A tap on a row that is not selected or moving sends the account to a tile. From is
            // tried first: it needs an empty From tile with nothing moving into it, and an account
            // that can send and passes verifySourceFundForAccount. Otherwise To is tried: it needs
            // an empty To tile with nothing moving and an account that can receive. Anything else
            // does nothing.
            Account account = getAccountForPosition(position);
            AppSettingsDataContainer regDDDataContainer = AppSettingsDataContainer.getInstance();

            Context context = getActivity();
            if ((mIntFromLastSelectedPos == -1) && (account != null) && account.isTransferFrom()
                    && verifySourceFundForAccount(account, regDDDataContainer) && (mMovingFromAccount == -1)) {
                // perform the drop operation from list to top drop
                mMovingFromAccount = position;
                // The position is reserved in mMovingFromAccount and marked in the adapter before
                // the animation, so a second tap on the same row is ignored.
                mListAdapter.setFromPosition(position);

                int[] sourcePos = new int[2];
                view.getLocationOnScreen(sourcePos);

                // The row's detail layout is snapshotted after refreshing its drawing cache.
                // ViewMoveListernForTransferFrom then hides that layout and shows the row's
                // placeholder while the snapshot moves.
                View detailView = view.findViewById(R.id.listitem_layout);
                detailView.setDrawingCacheEnabled(false);
                detailView.setDrawingCacheEnabled(true);

                Bitmap bitmap = Bitmap.createBitmap(detailView.getDrawingCache());
                ImageView v = new ImageView(Utils.getApplicationContext());
                v.setImageBitmap(bitmap);

                detailView.setDrawingCacheEnabled(false);

                // create a view mover
                int[] edtPos = null;
                edtPos = new int[2];
                mFromDropView.getLocationOnScreen(edtPos);

                DragViewDO dv1 = new DragViewDO(v, sourcePos[0], sourcePos[1], edtPos[0], edtPos[1] + Y_OFFSET,
                        false);

                List<DragViewDO> list = new ArrayList<DragViewDO>();
                list.add(dv1);
                if (context != null) {
                    mViewMover = new ViewMover(context, list, TYPE_CLICK);
                    mViewMover.setViewMovementListener(new ViewMoveListernForTransferFrom(position, view));

                    // startMovement is posted to run after this click callback returns.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mViewMover.startMovement();

                        }
                    });

                }
            } else if ((mIntToLastSelectedPos == -1) && (account != null) && account.isTransferTo()) {
                if (mMovingToAccount == -1) {
                    mMovingToAccount = position;
                    mListAdapter.setToPosition(position);
                    int[] sourcePos = new int[2];
                    view.getLocationOnScreen(sourcePos);

                    View detailView = view.findViewById(R.id.listitem_layout);
                    detailView.setDrawingCacheEnabled(false);
                    detailView.setDrawingCacheEnabled(true);

                    Bitmap bitmap = Bitmap.createBitmap(detailView.getDrawingCache());
                    ImageView v = new ImageView(Utils.getApplicationContext());
                    v.setImageBitmap(bitmap);

                    detailView.setDrawingCacheEnabled(false);

                    // create a view mover
                    int[] edtPos = null;
                    edtPos = new int[2];
                    mToDropView.getLocationOnScreen(edtPos);

                    DragViewDO dv1 = new DragViewDO(v, sourcePos[0], sourcePos[1], edtPos[0], edtPos[1] + Y_OFFSET,
                            false);

                    List<DragViewDO> list = new ArrayList<DragViewDO>();
                    list.add(dv1);
                    if (context != null) {
                        // The To-side movement passes HOLO_BACKGROUND, which equals TO_DROP_ID
                        // (2), to the mover.
                        mViewMover2 = new ViewMover(context, list, HOLO_BACKGROUND);
                        mViewMover2.setViewMovementListener(new ViewMoveListernForTransferTo(position, view));
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mViewMover2.startMovement();

                            }

                        });

                    }
                }
            }
        }

    }

    private Account getAccountForPosition(int postion) {
        Account account = null;
        // Returns null for -1, other out-of-range positions, and when no list is loaded, so
        // callers can pass an empty tile's position directly.
        if ((mAccountList != null) && (postion > -1) && (postion < mAccountList.size())) {
            account = mAccountList.get(postion);
        }
        return account;

    }

    private void setSwapButtonVisibility() {
        if (isSwapEligible()) {
            mExchangeButton.setVisibility(View.VISIBLE);
        } else {
            mExchangeButton.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isSwapEligible() {
        boolean isToEnabled = false;
        boolean isFromEnabled = false;
        // A swap is allowed only if the To account can send and the From account can receive. An
        // empty tile gives null and so false.
        Account accountTo = getAccountForPosition(mIntToLastSelectedPos);
        Account accountFrom = getAccountForPosition(mIntFromLastSelectedPos);
        if (accountTo != null) {
            isToEnabled = accountTo.isTransferFrom();
        }
        if (null != accountFrom) {
            isFromEnabled = accountFrom.isTransferTo();
        }
        return isFromEnabled && isToEnabled;
    }

    @Override
    protected boolean isValidAccounts() {
        // true when the from and to selections point at the same account
        return (mIntToLastSelectedPos == mIntFromLastSelectedPos) ? true : false;
    }

    /**
     * Copies the To account's identifier, display name and number into the fields used by the
     * popup, and lets the filled tile be dragged. The name is the nickname, or the description
     * when the nickname is null or blank. An empty position changes nothing.
     */
    private void fillToAccountInformation() {
        Account account = getAccountForPosition(mIntToLastSelectedPos);
        if (account != null) {
            mStrToAccount = account.getAcctIdentifier();

            mStrToAccName = account.getNickName();
            if (mStrToAccName == null || mStrToAccName.trim().length() <= 0) {
                mStrToAccName = account.getDescription();
            }

            mStrToAccountNumber = account.getDisplayAccNumber();
            mToDropView.setHandleDrag(true);
        }
    }

    /**
     * Same as fillToAccountInformation for the From tile, and it also takes the available and
     * current balances.
     */
    private void fillFromAccountInformation() {
        Account account = getAccountForPosition(mIntFromLastSelectedPos);
        if (account != null) {
            mStrFromAccount = account.getAcctIdentifier();

            mStrFromAccName = account.getNickName();
            if (mStrFromAccName == null || mStrFromAccName.trim().length() <= 0) {
                mStrFromAccName = account.getDescription();
            }

            mStrFromAccountNumber = account.getDisplayAccNumber();
            mStrAvailableBalance = account.getAvailableBalance();
            mStrCurrentBalance = account.getCurrentBalance();
            mFromDropView.setHandleDrag(true);
        }
    }

    /**
     * Returns the drawable for a background type, or -1 for an unknown type.
     */
    private int getToFormTileBackground(int type) {
        int backgroundColor = -1;
        switch (type) {
            case TRANS_BACKGROUND:
                backgroundColor = R.drawable.xml_tab_trans_background_rect;
                break;

            case FI_BACKGROUND:
                backgroundColor = R.drawable.xml_tab_background_rect;
                break;

            case HOLO_BACKGROUND:
                backgroundColor = R.drawable.xml_tab_holo_background_rect;
                break;

            default:
                break;
        }

        return backgroundColor;

    }

    private void setTileBackground(int type, View view) {
        // prevent loading from drawable resource again and again
        if ((view.getTag() == null || ((Integer) view.getTag()) != type) && getToFormTileBackground(type) != -1) {
            // Applies a type only when it differs from the type stored in the view's tag and maps
            // to a drawable; the type is then stored in the tag.
            view.setBackgroundResource(getToFormTileBackground(type));
            view.setTag(type);
        }

    }

    private void initializeCurrentDragTile(int startPosition) {
        // Runs once per drag, while mCurrentDragAccount is null. It sets both tile tags to -1 so
        // setTileBackground reloads both backgrounds. Then it greys out the label, placeholder and
        // hint of each tile the account cannot enter, and From eligibility also needs
        // verifySourceFundForAccount. An invalid position leaves both tiles ineligible and
        // mCurrentDragAccount null, so the setup repeats on the next move.
        if (null == mCurrentDragAccount) {
            AppSettingsDataContainer regDDDataContainer = AppSettingsDataContainer.getInstance();
            TextView txtFromView = (TextView) findViewById(R.id.txt_from);
            TextView txtToView = (TextView) findViewById(R.id.txt_to);
            mFromAccountDragCellBackGround.setTag(-1);
            mToAccountDragCellBackGround.setTag(-1);

            mCurrentDragAccount = getAccountForPosition(startPosition);
            if ((mCurrentDragAccount != null) && mCurrentDragAccount.isTransferFrom()
                    && verifySourceFundForAccount(mCurrentDragAccount, regDDDataContainer)) {
                mCurrentDragAccFromEligible = true;
            } else {
                CURRENT_FROM_BACKGROUND = TRANS_BACKGROUND;
                txtFromView.setTextColor(getResources().getColor(R.color.tofromdisablecolor));
                mFromAccountDragCell.setBackgroundResource(R.drawable.account_drag_destination_disabled);
                mFromAccountDragCell.setText("");
                mCurrentDragAccFromEligible = false;
            }
            if ((mCurrentDragAccount != null) && mCurrentDragAccount.isTransferTo()) {
                mCurrentDragAccToEligible = true;
            } else {
                CURRENT_TO_BACKGROUND = TRANS_BACKGROUND;
                txtToView.setTextColor(getResources().getColor(R.color.tofromdisablecolor));
                mToAccountDragCell.setBackgroundResource(R.drawable.account_drag_destination_disabled);
                mToAccountDragCell.setText("");
                mCurrentDragAccToEligible = false;
            }
        }
    }

    private void handleIntersectionSelection(int startPosition, boolean isToLastSelection, View dragView,
            boolean isListDrag) {
        // initialize the current drag tile
        initializeCurrentDragTile(startPosition);
        // Recolours both tiles for the current drag position. Each tile starts at FI when the
        // account may enter it and at TRANS otherwise, and the branches below raise one tile to
        // HOLO.
        if (mCurrentDragAccToEligible) {

            CURRENT_TO_BACKGROUND = FI_BACKGROUND;
        } else {
            CURRENT_TO_BACKGROUND = TRANS_BACKGROUND;
        }
        if (mCurrentDragAccFromEligible) {
            CURRENT_FROM_BACKGROUND = FI_BACKGROUND;
        } else {
            CURRENT_FROM_BACKGROUND = TRANS_BACKGROUND;
        }

        if (isListDrag) {
            if (isPointInsideView(mDropViewHandler.fromDropViewCenterX, mDropViewHandler.fromDropViewCenterY
                    + mDropViewHandler.fromDropViewListY, dragView)) {
                // An account that can't be a source highlights To over From when it can be a
                // destination, matching where the drop sends it.
                if (!mCurrentDragAccFromEligible) {
                    if (mCurrentDragAccToEligible) {
                        CURRENT_TO_BACKGROUND = HOLO_BACKGROUND;
                    }
                } else {
                    CURRENT_FROM_BACKGROUND = HOLO_BACKGROUND;
                }
            } else if (isPointInsideView(mDropViewHandler.toDropViewCenterX, mDropViewHandler.toDropViewCenterY
                    - mDropViewHandler.toDropViewListY, dragView)) {
                // Over the To point, an account that cannot be a destination highlights From when
                // it can be a source, mirroring the drop rule in onStopDragOffset.
                if (!mCurrentDragAccToEligible) {
                    if (mCurrentDragAccFromEligible) {
                        CURRENT_FROM_BACKGROUND = HOLO_BACKGROUND;
                    }
                } else {
                    CURRENT_TO_BACKGROUND = HOLO_BACKGROUND;
                }
            }

        } else {
            // A tile drag over the From centre highlights From when allowed, otherwise To. List
            // highlights are cleared only when arriving from the list or from no area, not when
            // moving between the tiles.
            if (isPointInsideView(mDropViewHandler.fromDropViewCenterX, mDropViewHandler.fromDropViewCenterY, dragView)) {
                if (mCurrentDragAccFromEligible) {
                    CURRENT_FROM_BACKGROUND = HOLO_BACKGROUND;
                    if (CURRENT_DROP_LIST_ID == FROM_DROP_ID || CURRENT_DROP_LIST_ID == TO_DROP_ID) {

                    } else {
                        handleFromListItemSelection(false);
                        handleToListItemSelection(false);
                    }
                } else {
                    CURRENT_TO_BACKGROUND = HOLO_BACKGROUND;
                }

                CURRENT_DROP_LIST_ID = FROM_DROP_ID;
            } else if (isPointInsideView(mDropViewHandler.toDropViewCenterX, mDropViewHandler.toDropViewCenterY,
                    dragView)) {
                if (mCurrentDragAccToEligible) {
                    CURRENT_TO_BACKGROUND = HOLO_BACKGROUND;
                    if (CURRENT_DROP_LIST_ID == TO_DROP_ID || CURRENT_DROP_LIST_ID == FROM_DROP_ID) {

                    } else {
                        handleFromListItemSelection(false);
                        handleToListItemSelection(false);
                    }
                } else {
                    CURRENT_FROM_BACKGROUND = HOLO_BACKGROUND;
                }
                CURRENT_DROP_LIST_ID = TO_DROP_ID;
            } else if (isToLastSelection && isPointInsideView(mDropViewHandler.listDropViewX, -1, dragView)) {
                // Entering the list area during a To tile drag highlights the To placeholder row
                // and drops any From highlight; further moves inside the area do not redraw the
                // list.
                if (CURRENT_DROP_LIST_ID != TO_LIST_ID) {
                    handleToListItemSelection(true);
                    handleFromListItemSelection(false);
                    mListAdapter.notifyDataSetChanged();

                }
                CURRENT_DROP_LIST_ID = TO_LIST_ID;
            } else if (!isToLastSelection && isPointInsideView(mDropViewHandler.listDropViewX, -1, dragView)) {
                // Same for a From tile drag, highlighting the From placeholder row.
                if (CURRENT_DROP_LIST_ID != FROM_LIST_ID) {
                    handleFromListItemSelection(true);
                    handleToListItemSelection(false);
                    mListAdapter.notifyDataSetChanged();

                }
                CURRENT_DROP_LIST_ID = FROM_LIST_ID;
            } else {
                // Leaving the list area clears both placeholder highlights once; leaving a tile
                // needs no list redraw.
                if (CURRENT_DROP_LIST_ID != NO_INTERSECTION_ID) {

                    switch (CURRENT_DROP_LIST_ID) {
                        case FROM_LIST_ID:
                        case TO_LIST_ID:
                            handleFromListItemSelection(false);
                            handleToListItemSelection(false);
                            mListAdapter.notifyDataSetChanged();
                            break;

                        default:
                            break;
                    }

                }
                // reset state as list drag will be called continuously every
                // time but drop drag wont be
                if (isToLastSelection) {
                    CURRENT_TO_BACKGROUND = HOLO_BACKGROUND;
                } else {
                    CURRENT_FROM_BACKGROUND = HOLO_BACKGROUND;
                }

                CURRENT_DROP_LIST_ID = NO_INTERSECTION_ID;
            }

        }

        // set the background tile

        setTileBackground(CURRENT_FROM_BACKGROUND, mFromAccountDragCellBackGround);
        setTileBackground(CURRENT_TO_BACKGROUND, mToAccountDragCellBackGround);
    }

    private void setFromDropViewCenter() {
        if (mFromDropView != null) {
            int[] location = new int[2];
            mFromDropView.getLocationOnScreen(location);
            // Stores the From tile's screen centre and a sixth of its height. Example: a tile at
            // (100, 200) sized 300 by 120 gives centre (250, 260) and a shift of 20, so list drags
            // test the point (250, 280).
            mDropViewHandler.fromDropViewListY = mFromDropView.getHeight() / 6;
            mDropViewHandler.fromDropViewCenterX = location[0] + (mFromDropView.getWidth() / 2);
            mDropViewHandler.fromDropViewCenterY = location[1] + (mFromDropView.getHeight() / 2);
        }

    }

    private void setToDropViewCenter() {
        if (mToDropView != null) {
            int[] location = new int[2];
            mToDropView.getLocationOnScreen(location);
            // Same for the To tile; list drags test its centre shifted up by the stored sixth.
            mDropViewHandler.toDropViewListY = mToDropView.getHeight() / 6;
            mDropViewHandler.toDropViewCenterX = location[0] + (mToDropView.getWidth() / 2);
            mDropViewHandler.toDropViewCenterY = location[1] + (mToDropView.getHeight() / 2);
        }

    }

    private void setListDropViewXY() {
        if (mAccountListView != null) {
            int[] location = new int[2];
            mAccountListView.getLocationOnScreen(location);
            // Stores the list's horizontal centre on screen, used with y -1 for an x-only test,
            // and the list's top.
            mDropViewHandler.listDropViewX = location[0] + (mAccountListView.getWidth() / 2);
            mDropViewHandler.listDropViewY = location[1];
        }

    }

    private boolean isPointInsideView(float x, float y, View view) {
        // Tests whether a screen point lies strictly inside the view's on-screen bounds; a point
        // on an edge counts as outside. Example: a view at x 100 with width 200 contains x 150 but
        // not 100 or 300.
        boolean isPointInside = true;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // point is inside view bounds; a y of -1 checks the x range only
        if (y != -1) {
            if ((x > viewX && x < (viewX + view.getWidth())) && (y > viewY && y < (viewY + view.getHeight()))) {
                isPointInside = true;
            } else {
                isPointInside = false;
            }
        } else {
            if (x > viewX && x < (viewX + view.getWidth())) {
                isPointInside = true;
            } else {
                isPointInside = false;
            }

        }

        return isPointInside;
    }

    private void removeDragView(int dropID) {
        // Removes the floating drag view from the DragViewQueue instance for the given number.
        DragViewQueue dnq = DragViewQueue.getInstance(dropID);
        dnq.removeAndDetach(getActivity());

    }

    Rect getViewRect(View v) {
        // Returns the view's on-screen bounds as a Rect, used as the target when a tile drag snaps
        // back.
        int[] viewPos = new int[2];
        Rect viewRect = new Rect();
        v.getLocationOnScreen(viewPos);
        int left = viewPos[0];
        int top = viewPos[1];
        int right = viewPos[0] + v.getWidth();
        int bottom = viewPos[1] + v.getHeight();
        viewRect.set(left, top, right, bottom);
        return viewRect;
    }

    private void resetSelectionData() {
        // Restores the tile labels to black, the placeholders to their normal drawable and hint
        // text, and both tile backgrounds. It ends the current drag by clearing
        // mCurrentDragAccount, and does nothing when no activity is attached.
        if (getActivity() != null) {
            TextView txtFromView = (TextView) findViewById(R.id.txt_from);
            TextView txtToView = (TextView) findViewById(R.id.txt_to);
            txtToView.setTextColor(getResources().getColor(R.color.black));
            mCurrentDragAccount = null;
            txtToView.setTextColor(getResources().getColor(R.color.black));
            txtFromView.setTextColor(getResources().getColor(R.color.black));

            mFromAccountDragCell.setBackgroundResource(R.drawable.account_drag_destination);
            mToAccountDragCell.setBackgroundResource(R.drawable.account_drag_destination);

            mToAccountDragCell.setText(R.string.transfer_drag_account);
            mFromAccountDragCell.setText(R.string.transfer_drag_account);
            mToAccountDragCellBackGround.setBackgroundResource(R.drawable.xml_tab_background_rect);
            mFromAccountDragCellBackGround.setBackgroundResource(R.drawable.xml_tab_background_rect);
        }
    }

    private void resetListSelectionData() {
        // Clears both list placeholder highlights and redraws the list when an adapter exists.
        handleToListItemSelection(false);
        handleFromListItemSelection(false);
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on a filled tile is passed to that tile's own viewLongClicked; empty tiles
        // ignore it. Returning false reports the long press as not consumed.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.cell_from_Layout:
                if (mIntFromLastSelectedPos != -1) {
                    mFromAccountLongClickedListener.viewLongClicked(view);
                }
                break;
            case R.id.cell_to_Layout:
                if (mIntToLastSelectedPos != -1) {
                    mToAccountLongClickedListener.viewLongClicked(view);
                }
                break;

            default:
                break;
        }

        return false;
    }

    private void enableViewComponent() {

        // Unlocks both tiles, the swap icon, the Cancel header, the Transfer button and list
        // scrolling; disableViewComponent below is its counterpart.
        mToDropView.setEnabled(true);
        mFromDropView.setEnabled(true);
        enableSwapButton();
        mExchangeButton.setEnabled(true);
        mCancelButtonLayout.setEnabled(true);
        enableTransferButton();
        mAccountListView.setScrollEnabled(true);
    }

    private void disableViewComponent() {
        mToDropView.setEnabled(false);
        mFromDropView.setEnabled(false);
        disableSwapButton();
        mExchangeButton.setEnabled(false);
        mCancelButtonLayout.setEnabled(false);
        disableTransferButton();
        mAccountListView.setScrollEnabled(false);
    }

    private void disableSwapButton() {
        mExchangeButton.setEnabled(false);
    }

    private void enableSwapButton() {
        mExchangeButton.setEnabled(true);
    }

    private void disableTransferButton() {
        mBtnTransferView.setEnabled(false);
    }

    private void enableTransferButton() {
        mBtnTransferView.setEnabled(true);
    }

    /**
     * Narrower lock used while a tile's account returns to the list: only the given view and list
     * scrolling.
     */
    private void disableViewComponent(View clickedView) {
        clickedView.setEnabled(false);
        mAccountListView.setScrollEnabled(false);
    }

    private void handleFromAccountDrop(int index, int draggedOrClicked) {
        // Commits an account into the From tile. For a tap (TYPE_CLICK), the reserved position
        // becomes the selection. For a drag into an empty tile, the selection is set and the swap,
        // Transfer and Cancel controls are refreshed. For a drag into a filled tile, the old
        // account is sent back to the list while the tile still shows it, so the snapshot is of
        // the old account, and the cell is refilled afterwards.
        mFromAccountDragCell.setVisibility(View.INVISIBLE);
        if (draggedOrClicked == TYPE_CLICK) {
            mIntFromLastSelectedPos = index;
            mMovingFromAccount = -1;
            handleListItemView();
        } else if (draggedOrClicked == TYPE_DRAG) {
            if (mIntFromLastSelectedPos == -1) {
                mIntFromLastSelectedPos = index;
                mIsCancelShowing = true;
                handleListItemView();
                enableSwapButton();
                enableTransferButton();
                setSwapButtonVisibility();
                handleCancelButtonVisibility();
            } else {
                int tempFromPosition = mIntFromLastSelectedPos;
                mIntFromLastSelectedPos = index;
                sendFromAccountToList(tempFromPosition);
            }

        }
        mIsFromAccountSelected = true;
        setPlaceHolderItemView(mFromDragListCellView, mIntFromLastSelectedPos);
        fillFromAccountInformation();
    }

    /**
     * Mirror of handleFromAccountDrop for the To tile.
     */
    private void handleToAccountDrop(int index, int draggedOrClicked) {
        mToAccountDragCell.setVisibility(View.INVISIBLE);
        if (draggedOrClicked == TYPE_CLICK) {
            mIntToLastSelectedPos = index;
            mMovingToAccount = -1;
            handleListItemView();
        } else if (draggedOrClicked == TYPE_DRAG) {
            if (mIntToLastSelectedPos == -1) {
                mIntToLastSelectedPos = index;
                mIsCancelShowing = true;
                handleListItemView();
                enableSwapButton();
                enableTransferButton();
                setSwapButtonVisibility();
                handleCancelButtonVisibility();
            } else {
                int tempToPosition = mIntToLastSelectedPos;
                mIntToLastSelectedPos = index;
                sendToAccountToList(tempToPosition);
            }

        }
        mIsToAccountSelected = true;
        setPlaceHolderItemView(mToDragListCellView, mIntToLastSelectedPos);
        fillToAccountInformation();
    }

    private String addBracketsInString(String str) {
        StringBuffer displayAccountNumber = new StringBuffer();
        // Wraps a non-empty string in parentheses, so 1234 becomes (1234); null or an empty string
        // gives an empty string.
        if (str != null && !str.equals("")) {
            displayAccountNumber.append('(');
            displayAccountNumber.append(str);
            displayAccountNumber.append(')');
        }
        return displayAccountNumber.toString();
    }

    /*
     * Displaying the transfer confirmation popup. This function will be called
     * when user presses the TRANSFER button after validation of the input.
     */
    private void showMessagePopUp() {

        // Fills the confirmation view with the account and amount texts, then wires its buttons.
        // Transfer unlocks the screen and calls prepareInfoObject; Cancel unlocks it and dismisses
        // the popup.
        View confirmationPopUpView = mPopupParentView.findViewById(R.id.transferConfirmationPopup);
        setTransferDialogInfo(confirmationPopUpView);

        Button transferButton = (Button) confirmationPopUpView.findViewById(R.id.btn_Transfer);
        Button cancelButton = (Button) confirmationPopUpView.findViewById(R.id.btn_Cancel);

        transferButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                enableViewComponent();

                prepareInfoObject();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                enableViewComponent();

                removePopUpFromScreen();
            }
        });

    }

    @Override
    public void onPositiveDialogButtonClick(int dialogID) {

        // Any positive dialog button also unlocks the screen and dismisses an open popup before
        // the superclass handles the dialog.
        enableViewComponent();
        removePopUpFromScreen();

        super.onPositiveDialogButtonClick(dialogID);
    }

    /*
     * This function will remove the displayed popup window from the screen.
     */
    private void removePopUpFromScreen() {
        // Does nothing when no popup is recorded or no window exists. Otherwise it dismisses the
        // window and clears the id, window, views and flags, so the next popup starts fresh.
        if ((mCurrentPopUpId != NO_POPUP) && (mPopUpWindow != null)) {
            // this will close the popup window instance.
            mPopUpWindow.dismiss();
            mCurrentPopUpId = NO_POPUP;
            mPopUpWindow = null;
            mPopupParentView = null;
            mViewSwitcher = null;
            mIsAnimationRequired = false;
            mIsPopUpShowing = false;
        }
    }

    /*
     * If the current popup id and popup window instance is not NULL. 1)
     * Populates the transaction summary view. 2) Shows the populated view.
     */
    private void showPopup() {
        // Reuses the inflated popup layout while it exists, shows the window, then fills whichever
        // view the id names. Reached from initTab for a restored popup, after validation, and
        // after a successful request.
        if (mCurrentPopUpId != NO_POPUP) {
            if (mPopupParentView == null) {
                mPopupParentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.transfer_popovers,
                        null);
                mViewSwitcher = (ViewSwitcher) mPopupParentView.findViewById(R.id.viewswitcher);

            }
            invokePopupWindow(mPopupParentView);

            if (mCurrentPopUpId == CONFIRMATION_POPUP) {
                showMessagePopUp();
            } else if (mCurrentPopUpId == SUCCESS_POPUP) {
                showSuccessPopUp();
            }
        }
    }

    /*
     * Displays the transaction successful view to the user after successful
     * transfer. This function will get called after the popup view is invoked.
     */
    private void showSuccessPopUp() {

        // When the enableAppRatings config is true in any case, the AppRater gets this fragment as
        // its listener and the current activity as its context before the view is shown.
        String configStr = AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings");
        if ((configStr != null) && configStr.equalsIgnoreCase("true")) {
            AppRater.getInstance(mAppContext).setAppRaterDialogListener(this);
            AppRater.getInstance(mAppContext).setContext(getActivity());
        }
        View successPopUpView = mPopupParentView.findViewById(R.id.transferSuccessPopUp);
        setTransferDialogInfo(successPopUpView);
        TextView txtDate = (TextView) successPopUpView.findViewById(R.id.Txt_Date);
        TextView txtConf = (TextView) successPopUpView.findViewById(R.id.Txt_confirmation_line1);
        txtDate.setText(DateTimeUtils.dateDisplayFormatYYYY(new Date()));
        // The confirmation text comes from the TransferDetailDataContainer in the session store.
        TransferDetailDataContainer objDataContainer = (TransferDetailDataContainer) SessionDataHolder.getDataStore()
                .getParseDataObj(TransferDetailDataContainer.class.getName());
        txtConf.setText(objDataContainer.getMessage());
        Button closeButton = (Button) successPopUpView.findViewById(R.id.btn_close);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close dismisses the popup, resets the screen and records a transfer event for
                // the app rater.
                removePopUpFromScreen();
                resetAllData();
                showAppRatingDialog();

            }
        });

        // showNext flips the switcher from the confirmation view to the success view, fading only
        // after a live transfer.
        if (mIsAnimationRequired) {
            Animation inAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_fade_in);
            mViewSwitcher.setInAnimation(inAnimation);
            Animation outAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_fade_out);
            mViewSwitcher.setOutAnimation(outAnimation);
        } else {
            mViewSwitcher.setAnimation(null);
            mViewSwitcher.clearAnimation();
        }
        mIsAnimationRequired = false;
        mViewSwitcher.showNext();
    }

    /*
     * Initialize a new PopupWindow and shows it on user screen. Input
     * parameters are View for the content of the popup. Width: The popup's
     * width in pixels Height: The popup's height in pixels Focusable: If true,
     * the popup will receive input focus
     */
    private void invokePopupWindow(View contentView) {
        // Creates and shows the full-screen focusable window once; calling again while it exists
        // does nothing. After a restore, showing waits for the parent's next global layout, and
        // the listener removes itself so it fires only once.
        if (mPopUpWindow == null) {

            mPopUpWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            final View parentLayout = findViewById(R.id.transferParent_Layout);

            if (mIsPopUpShowing) {
                ViewTreeObserver parentViewTreeObserver = parentLayout.getViewTreeObserver();
                parentViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        mPopUpWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
                        parentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

            } else {
                mPopUpWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
            }
        }
    }

    /*
     * This function will set the data value to the views present in the Popup
     * window. Here after invoking this it assumes that the from and to accounts
     * have been validated by the UI code. Currency symbols and commas are
     * removed from the amount.
     */
    private void setTransferDialogInfo(View view) {
        // Fills the names, bracketed account numbers and amount. The amount is cleaned from the
        // control only if mStrTransferAmt is still null, and is then shown through
        // convertFormatOfMoney.
        TextView txtView = (TextView) view.findViewById(R.id.Txt_DialogFrom);
        txtView.setText(mStrFromAccName);

        txtView = (TextView) view.findViewById(R.id.txt_toAccNumber);
        txtView.setText(addBracketsInString(mStrToAccountNumber));

        txtView = (TextView) view.findViewById(R.id.txt_fromAccNumber);
        txtView.setText(addBracketsInString(mStrFromAccountNumber));

        txtView = (TextView) view.findViewById(R.id.Txt_DialogTo);
        txtView.setText(mStrToAccName);

        TextView view1 = (TextView) view.findViewById(R.id.Txt_DialogAmount);
        String currencySymbol = Utils.getCurrencySymbol();
        if (null == mStrTransferAmt) {
            mStrTransferAmt = mEdtMoneyControl.getText().toString().replace(currencySymbol, "").replace(",", "").trim();
        }
        txtView = (TextView) view.findViewById(R.id.Txt_DialogAmount);
        txtView.setText(Utils.convertFormatOfMoney(mStrTransferAmt));

    }

    /*
     * Records the transfer event for the app rater when ratings are enabled.
     */
    private void showAppRatingDialog() {
        String configStr = AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings");
        if ((configStr != null) && configStr.equalsIgnoreCase("true")) {
            AppRater.getInstance(mAppContext).registerNewEvent("EVENT_TRANSFER");
            AppRater.getInstance(mAppContext).recordRatingEvent("EVENT_TRANSFER");
        }
    }

    /*
     * Called when the appraterrater is initialized for the first time or when
     * we need to show the rating dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Id 1 returns the AppRater's dialog, ACCONT_ERROR_INFO gives the no-account dialog, and
        // other ids go to the superclass.
        if (id == 1) {
            dialog = AppRater.getInstance(mAppContext).getAppRaterDialog();
        } else if (id == ACCONT_ERROR_INFO) {
            showNoAccountInfo();
            dialog = showNoAccountInfo();

        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /*
     * Shows the native Dialog displayed on the user screen. 1. Dialog Id is
     * passed as parameter to the function. 2. This dialog will be shown to the
     * user.
     */
    @Override
    public void passDialogToActivity(int dialogID) {
        showDialog(dialogID);
    }

    /*
     * Called when when onDestroy is called on the activity instance. Also
     * responsible for clearning up the handlers created for the activity
     * instance.
     */
    @Override
    public void onDestroy() {
        String configStr = AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings");
        if ((configStr != null) && configStr.equalsIgnoreCase("true")) {
            AppRater.getInstance(mAppContext).cleanHandler();
        }
        // Dismisses an open popup so its window does not outlive the fragment.
        if (mPopUpWindow != null) {
            mPopUpWindow.dismiss();
        }
        // Calling super from here. This should be the last statement
        // before exiting this function.
        super.onDestroy();
    }

    /*
     * Show the success transfer dialog when the user transfer amount
     * successfully.
     */
    public void showSuccessTransferDialog() {
        // Show pop.
        mCurrentPopUpId = SUCCESS_POPUP;
        // Sets the success id and the animation flag before showPopup. When the confirmation
        // window is still open, showPopup reuses it and flips it to the success view.
        mIsAnimationRequired = true;
        showPopup();
    }

    @Override
    public void handleOnKeyDown(boolean isTextPresent) {

        // The first key press that leaves text in the amount field shows the Cancel header; later
        // presses, or an emptied field, leave it as it is.
        if (isTextPresent && !mIsCancelShowing) {
            mIsCancelShowing = true;
            // show cancel button
            mCancelButtonLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPostRequest() {
        // After the transfer request completes, shared-preference flags ask for an account refresh
        // and a bill-pay refresh, and then the success popup opens.
        SharedPreferencesUtils.putBoolForKey("updateAcc", true);
        SharedPreferencesUtils.putBoolForKey(BillPayFragment.KEY_BILL_PAY_UPDATE, true);
        showSuccessTransferDialog();
    }

    /*
     * Screen coordinates of the drop areas and the account list used for drag
     * hit testing.
     */
    private class DropViewXYHolder {
        /**
         * Filled by setFromDropViewCenter, setToDropViewCenter and setListDropViewXY at the start
         * of each drag; all values are screen pixels.
         */
        public int fromDropViewCenterX;
        public int fromDropViewCenterY;
        public int toDropViewCenterX;
        public int toDropViewCenterY;
        /**
         * A sixth of each tile's height: the vertical shift applied to tile centres for list
         * drags.
         */
        public int fromDropViewListY;
        public int toDropViewListY;
        public int listDropViewX;
        public int listDropViewY;
    }

    /**
     * Movement listener for a tap that sends a row to the From tile. While the snapshot moves, the
     * row shows its placeholder instead of its details and the screen is locked. On stop, the tap
     * is committed as TYPE_CLICK, Cancel is shown and the screen is unlocked.
     */
    class ViewMoveListernForTransferFrom implements ViewMovementListener {
        int position;
        private final View view;

        public ViewMoveListernForTransferFrom(int uiPosition, View view) {
            position = uiPosition;
            this.view = view;
        }

        @Override
        public void onMovementStopped() {
            handleFromAccountDrop(position, TYPE_CLICK);
            setSwapButtonVisibility();
            mIsCancelShowing = true;
            handleCancelButtonVisibility();
            enableViewComponent();
        }

        @Override
        public void onMovementStart() {

            disableViewComponent();
            View detailView = view.findViewById(R.id.listitem_layout);
            view.findViewById(R.id.placeholder_layout).setVisibility(View.VISIBLE);
            detailView.setVisibility(View.GONE);
        }

    }

    /**
     * Same as ViewMoveListernForTransferFrom for the To tile, committing through
     * handleToAccountDrop.
     */
    class ViewMoveListernForTransferTo implements ViewMovementListener {
        int position;
        private final View view;

        public ViewMoveListernForTransferTo(int uiPosition, View view) {
            position = uiPosition;
            this.view = view;
        }

        @Override
        public void onMovementStopped() {
            handleToAccountDrop(position, TYPE_CLICK);
            mIsCancelShowing = true;
            handleCancelButtonVisibility();
            setSwapButtonVisibility();
            enableViewComponent();

        }

        @Override
        public void onMovementStart() {
            disableViewComponent();
            View detailView = view.findViewById(R.id.listitem_layout);
            view.findViewById(R.id.placeholder_layout).setVisibility(View.VISIBLE);
            detailView.setVisibility(View.GONE);
        }

    }
}
