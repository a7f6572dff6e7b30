/*
 * Turns an integer request-type code from BaseRequestCreator into a newly built request object of
 * the matching class. The only entry point is the static getRequest, and the factory keeps no
 * state of its own between calls. A code with no case reaches the default branch and yields null,
 * so callers must check the result before using it. A new request type needs both a constant in
 * BaseRequestCreator and a case here; without the case its code quietly returns null.
 */
package com.banking.factories;

import com.banking.model.request.AccessTokenRequest;
import com.banking.model.request.AccountDetailsRequest;
import com.banking.model.request.AppSettingsRequest;
import com.banking.model.request.AuthTokenRequest;
import com.banking.model.request.BaseRequestCreator;
import com.banking.model.request.BillsUserIdRequest;
import com.banking.model.request.BusinessDateRequest;
import com.banking.model.request.CancelPaymentRequest;
import com.banking.model.request.CheckImageRequest;
import com.banking.model.request.ClientCredentialRequest;
import com.banking.model.request.FinancialInstitutionRequest;
import com.banking.model.request.FundingAccountsRequest;
import com.banking.model.request.InitiateOOBRequest;
import com.banking.model.request.InitiateOOBUpdateChannelRequest;
import com.banking.model.request.LocationDetailRequest;
import com.banking.model.request.LogoutRequest;
import com.banking.model.request.PRActivateOfferRequest;
import com.banking.model.request.PRUserOffersRequest;
import com.banking.model.request.PayeeRequest;
import com.banking.model.request.RDCAcceptRegistrationRequest;
import com.banking.model.request.RDCDepositCheckRequest;
import com.banking.model.request.RDCFrontCheckRequest;
import com.banking.model.request.RDCRegistrationRequest;
import com.banking.model.request.SchedulePaymentRequest;
import com.banking.model.request.ScheduledBillRequest;
import com.banking.model.request.SecureConfigRequest;
import com.banking.model.request.TransactionHistoryRequest;
import com.banking.model.request.TransferMoneyRequest;
import com.banking.model.request.UnSecureConfigRequest;

/**
 * Creates the request object for a request type. The type code decides, not the class of the
 * info object, because some info objects extend others (LogoutInfoObj, RDCDepositCheckInfoObj).
 */
public final class RequestFactory
{
	/**
	 * Private so that the class, which offers only a static method, cannot be instantiated.
	 */
	private RequestFactory()
	{
	}

	/**
	 * Returns a new request for the type, or null for a type that has no request class.
	 */
	public static BaseRequestCreator getRequest(int requestType)
	{
		// Starts as null so that any code the switch does not match is returned as null rather
		// than as some default request.
		BaseRequestCreator request = null;
		// Case labels must be compile-time constants, and two constants with the same value would
		// not compile, so each code maps to exactly one request class.
		switch (requestType)
		{
			// Every case ends in break with no fall-through, so exactly one constructor runs per
			// call.
			case BaseRequestCreator.REQUEST_ACCOUNT_DETAILS:
				request = new AccountDetailsRequest();
				break;
			case BaseRequestCreator.REQUEST_TRANSACTION_HISTORY:
				request = new TransactionHistoryRequest();
				break;
			case BaseRequestCreator.REQUEST_LOCATION_DETAILS:
				request = new LocationDetailRequest();
				break;
			case BaseRequestCreator.REQUEST_TRANSFER_MONEY:
				request = new TransferMoneyRequest();
				break;
			case BaseRequestCreator.REQUEST_LOGOUT:
				request = new LogoutRequest();
				break;
			case BaseRequestCreator.REQUEST_FUNDINGACC:
				request = new FundingAccountsRequest();
				break;
			case BaseRequestCreator.REQUEST_GET_PAYEES:
				request = new PayeeRequest();
				break;
			case BaseRequestCreator.REQUEST_GET_SCHEDULED_BILL:
				// Both ScheduleInfoObj and PaymentInfoObj carry 1009; both ask for the scheduled bills.
				request = new ScheduledBillRequest();
				break;
			case BaseRequestCreator.REQUEST_CANCEL_PAYMENT:
				request = new CancelPaymentRequest();
				break;
			case BaseRequestCreator.REQUEST_GET_ACCESS_TOKEN:
				request = new AccessTokenRequest();
				break;
			case BaseRequestCreator.REQUEST_RDC_REGISTRATION:
				request = new RDCRegistrationRequest();
				break;
			case BaseRequestCreator.REQUEST_RDC_ACCEPT_REGISTRATION:
				request = new RDCAcceptRegistrationRequest();
				break;
			case BaseRequestCreator.REQUEST_RDC_FRONT_IMAGE_PROCESS:
				request = new RDCFrontCheckRequest();
				break;
			case BaseRequestCreator.REQUEST_RDC_DEPOSIT_CHECK_PROCESS:
				request = new RDCDepositCheckRequest();
				break;
			case BaseRequestCreator.REQUEST_REGDD:
				request = new AppSettingsRequest();
				break;
			case BaseRequestCreator.REQUEST_SCHEDULE_PAYMENT:
				request = new SchedulePaymentRequest();
				break;
			case BaseRequestCreator.REQUEST_PR_GET_USER_OFFERS:
				request = new PRUserOffersRequest();
				break;
			case BaseRequestCreator.REQUEST_PR_ACTIVATE_OFFERS:
				request = new PRActivateOfferRequest();
				break;
			case BaseRequestCreator.REQUEST_SECURE_CONFIG:
				request = new SecureConfigRequest();
				break;
			case BaseRequestCreator.REQUEST_UNSECURE_CONGIF:
				request = new UnSecureConfigRequest();
				break;
			case BaseRequestCreator.REQUEST_CHECK_IMAGE:
				request = new CheckImageRequest();
				break;
			case BaseRequestCreator.REQUEST_GET_AUTH_TOKEN:
				request = new AuthTokenRequest();
				break;
			case BaseRequestCreator.REQUEST_INIT_OOB_UPDATE_CHANNEL:
				request = new InitiateOOBUpdateChannelRequest();
				break;
			case BaseRequestCreator.REQUEST_INIT_OOB:
				request = new InitiateOOBRequest();
				break;
			case BaseRequestCreator.REQUEST_CLIENT_CREDENTIAL:
				request = new ClientCredentialRequest();
				break;
			case BaseRequestCreator.REQUEST_BILLPAY_USERID:
				request = new BillsUserIdRequest();
				break;
			case BaseRequestCreator.REQUEST_BILLPAY_FINANCIAL_INSTITUTION:
				request = new FinancialInstitutionRequest();
				break;
			case BaseRequestCreator.REQUEST_BILLPAY_BUSINESS_DATES:
				request = new BusinessDateRequest();
				break;
			// Unknown codes end up here and leave request null, as do codes added to
			// BaseRequestCreator without a matching case.
			default:
				break;
		}
		// Each call builds its own object, so filling in one request never changes another. A null
		// result means there is no request class for that code.
		return request;
	}
}
