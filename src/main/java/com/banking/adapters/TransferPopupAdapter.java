/*
 * Renders each Account in a list as a row showing a label, an account number string, an optional
 * holder name and a category-specific amount and extra line. getView reuses or inflates the row
 * layout, looks up its five TextViews into shared fields, applies one typeface, then fills the
 * parts common to all accounts. It then dispatches on category to one display helper. The helpers
 * write into whichever views the latest getViewHandles call stored, so they are only called from
 * getView after that lookup.
 */
package com.banking.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.common.Account;
import com.banking.tab.components.FontUtils;
import com.banking.utils.CurrencyUtils;
import com.banking.utils.DateTimeUtils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/**
 * Defines how an account object should be visualized to the
 * users.
 */
public class TransferPopupAdapter extends ArrayAdapter<Account> {

    // Member(s)
    private final List<Account> mAccounts;
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Handles for the row being bound right now; each getView call overwrites them, so they point
     * at the right views only during that call.
     */
    private TextView accountCategory;
    private TextView accountNumber;
    private TextView accountName;
    private TextView accountAmount;
    private TextView accountMisc;
    /**
     * Loaded once in the constructor and applied to every row that is bound.
     */
    private final Typeface robotoRegular;


    /**
     * Public constructor which initializes the instance of
     * the adapter for transfer accounts .
     *
     * @param context
     * @param textViewResourceId
     * @param accounts
     */
    public TransferPopupAdapter(Context context, int textViewResourceId, List<Account> accounts) {
        super(context, textViewResourceId, accounts);
        // Kept next to the list handed to super; getItem reads positions from this reference.
        this.mAccounts = accounts;
        this.mContext = context;
        this.robotoRegular = FontUtils.getFontForID(13);
        this.mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getItem(int)
     */
    @Override
    public Account getItem(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return mAccounts.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Account account = getItem(position);

        // A recycled row is reused as is; only a null convertView inflates a new row, and it is
        // inflated without a parent view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.transfer_popup_list_row, null);
        }
        // The tag is replaced on every bind, so a recycled row carries the account it now shows.
        convertView.setTag(account);
        
        // The lookup must come before setupFonts and the display helpers, which all use the handle
        // fields it sets.
        getViewHandles(convertView);
        setupFonts();

        // A null or empty nickname falls back to the description.
        if (TextUtils.isEmpty(account.getNickName())) {
            accountCategory.setText(account.getDescription());
        } else {
            accountCategory.setText(account.getNickName());
        }

        String accNo = account.getDisplayAccNumber();
        String primaryNo = account.getDisplayPrimaryMemberNumber();
        
        // For example, primary "123" with account "45" shows "123:45"; an empty primary shows the
        // account number alone, and an empty account number shows the primary alone.
        if(!TextUtils.isEmpty(accNo) && !TextUtils.isEmpty(primaryNo)){
            
            accountNumber.setText(primaryNo + ":" + accNo);
        }else if(TextUtils.isEmpty(primaryNo)){
            
            accountNumber.setText(accNo);
        }else{
            
            accountNumber.setText(primaryNo);
        }

        // The holder name shows only for JOINT ownership with a non-empty name; GONE otherwise, so
        // a recycled row does not keep an earlier name or its space.
        if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType()) 
                && !TextUtils.isEmpty(account.getPrimaryHolderName())) {

            accountName.setVisibility(View.VISIBLE);
            accountName.setText(account.getPrimaryHolderName());
        } else {
            accountName.setVisibility(View.GONE);
        }

        // Categories are matched ignoring case, and a LOAN is split on whether its type is
        // CREDIT_CARD_LOAN; a category matching none of these leaves the amount and misc views
        // unchanged.
        if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
            displayDepositAccountRow(account);
            
        } else if ("LOAN".equalsIgnoreCase(account.getCategory()) 
                && !account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
            displayLoanAccountRow(account);
            
        } else if ("LOAN".equalsIgnoreCase(account.getCategory()) 
                && account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
            displayCreditCardRow(account);
            
        } else if ("INVESTMENT".equalsIgnoreCase(account.getCategory()))
        {
            displayInvestmentRow(account);
            
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())){
            displayCrossUserRow(account);
        }
        return convertView;
    }

    /**
     * Display cross user account row.
     *
     * @param account
     */
    private void displayCrossUserRow(Account account) {
        // Linked accounts show a fixed label in place of a balance.
        accountMisc.setVisibility(View.GONE);
        accountAmount.setVisibility(View.VISIBLE);
        accountAmount.setText(mContext.getString(R.string.Transfer_linked));
    }

    /**
     * Display investment account row.
     *
     * @param account
     */
    private void displayInvestmentRow(Account account) {
        accountMisc.setVisibility(View.GONE);
        accountAmount.setVisibility(View.VISIBLE);
        // Investment rows show the current balance with no extra line.
        accountAmount.setText(CurrencyUtils.formatCurrency(account.getCurrentBalance()));
    }

    /**
     * Display credit card loan account row.
     *
     * @param account
     */
    private void displayCreditCardRow(Account account) {
        accountMisc.setVisibility(View.VISIBLE);
        accountAmount.setVisibility(View.VISIBLE);


        // With both values present the min-due-of message takes payment then statement balance;
        // with only one, its single-value message is used; with neither, the extra line is hidden.
        String formattedNextPayment = CurrencyUtils.formatCurrency(account.getNextPayment());
        String formattedLastStmtBal = CurrencyUtils.formatCurrency(account.getLastStateMentBal());
        String formattedStr = "";

        if (!TextUtils.isEmpty(formattedNextPayment) && !TextUtils.isEmpty(formattedLastStmtBal)) {
            formattedStr = String.format(mContext.getString(R.string.Tranfer_min_due_of_message),
                    formattedNextPayment, formattedLastStmtBal);

        } else if (TextUtils.isEmpty(formattedNextPayment) && !TextUtils.isEmpty(formattedLastStmtBal)) {
            formattedStr = String.format(mContext.getString(R.string.Tranfer_stmt_bal_message),
                    formattedLastStmtBal);
        } else if (TextUtils.isEmpty(formattedLastStmtBal) && !TextUtils.isEmpty(formattedNextPayment)) {
            formattedStr = String.format(mContext.getString(R.string.Tranfer_min_due_message),
                    formattedNextPayment);
        } else {
            accountMisc.setVisibility(View.GONE);
        }

        // Set even when hidden, so the empty string replaces any text left on a recycled row.
        accountMisc.setText(formattedStr);

        // The amount is the current balance in every branch above.
        accountAmount.setText(CurrencyUtils.formatCurrency(account.getCurrentBalance()));
    }

    /**
     * Display loan account row.
     *
     * @param account
     */
    private void displayLoanAccountRow(Account account) {
        accountMisc.setVisibility(View.VISIBLE);
        accountAmount.setVisibility(View.VISIBLE);
        // The due date is formatted with the pattern MMM d after a "Due " prefix; with no due date
        // the extra line is hidden.
        if (!TextUtils.isEmpty(account.getDueDate())) {
            accountMisc.setText("Due "
                    + DateTimeUtils.dateDisplayFormat(account.getDueDate(), "MMM d"));
        } else {
            accountMisc.setVisibility(View.GONE);
        }

        // The next payment is preferred; only an empty one falls back to the current balance.
        if (!TextUtils.isEmpty(account.getNextPayment())) {
            accountAmount.setText(CurrencyUtils.formatCurrency(account.getNextPayment()));
        } else {
            accountAmount.setText(CurrencyUtils.formatCurrency(account.getCurrentBalance()));
        }
    }

    /**
     * Display deposit account row.
     *
     * @param account
     */
    private void displayDepositAccountRow(Account account) {
        accountMisc.setVisibility(View.GONE);
        accountAmount.setVisibility(View.VISIBLE);
        // The check is on the raw string, so "" or "0.00" falls back to the current balance while
        // "0" or "0.0" does not.
        if (!TextUtils.isEmpty(account.getAvailableBalance()) &&
                !account.getAvailableBalance().equals("0.00")) {
            accountAmount.setText(CurrencyUtils.formatCurrency(account.getAvailableBalance()));
        } else {
            accountAmount.setText(CurrencyUtils.formatCurrency(account.getCurrentBalance()));
        }
    }

    /**
     * Sets up the Fonts used to populate each textview based on the FontUtils component
     * {@link FontUtils}.
     */
    private void setupFonts() {
        // Needs the handles from getViewHandles; all five views get the same typeface.
        accountCategory.setTypeface(robotoRegular);
        accountNumber.setTypeface(robotoRegular); 
        accountName.setTypeface(robotoRegular);
        accountAmount.setTypeface(robotoRegular);
        accountMisc.setTypeface(robotoRegular);
        
    }





    /**
     * Assigns each text view handle to its UI resource identifier found in the layout XML.
     *
     * @param convertView
     */
    private void getViewHandles(View convertView){
        
        // Looked up on every bind; the casts assume these ids are TextViews in
        // transfer_popup_list_row.
        accountCategory = (TextView) convertView.findViewById(R.id.tr_acc_category);
        accountNumber = (TextView) convertView.findViewById(R.id.tr_acc_number);
        accountName = (TextView) convertView.findViewById(R.id.tr_acc_name);
        accountAmount = (TextView) convertView.findViewById(R.id.tr_acc_amount);
        accountMisc = (TextView) convertView.findViewById(R.id.tr_acc_misc);
        
    }




}
