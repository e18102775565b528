/*
 * Builds the payment method choices for a filtering combo box. The list holds the methods the
 * server returns, then one made-up entry per wallet payment passed in, then, if requested, an
 * invoice entry. Each getRawData call asks the server again and refreshes paymentMethodList, which
 * the wallet entries then use to find their deposit accounts.
 */
package com.peldatec.client.modules.accounting.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.accounting.data.PaymentMethodRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.payment.WalletPaymentFpo;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.PaymentTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaymentMethodFilter extends FBFilter<PaymentMethodRowData> {

	private List<PaymentMethod> paymentMethodList;
	private List<WalletPaymentFpo> walletPaymentList;
	private boolean showInvoiceOption;

	/**
	 * With no wallet list and showInvoiceOption false, only the server's methods are offered.
	 */
	public PaymentMethodFilter() {
	}

	public PaymentMethodFilter(List<WalletPaymentFpo> walletPaymentList, boolean showInvoiceOption) {
		this.walletPaymentList = walletPaymentList;
		this.showInvoiceOption = showInvoiceOption;
	}

	@Override
	protected List<PaymentMethodRowData> getRawData() {
		List<PaymentMethodRowData> rowDataList = new ArrayList<>();
		// sendAndWait blocks until the server answers; the request passes false for the active
		// flag.
		EVEvent request = EVEManagerUtil.getEveManager().createRequest( "Payment Viewer", "getPaymentMethods" );
		request.add( KeyConst.ACTIVE_FLAG, false );
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait( request );
		paymentMethodList = response.getList( KeyConst.PAYMENT_METHOD, PaymentMethod.class );
		for ( PaymentMethod method : paymentMethodList ) {
			rowDataList.add( new PaymentMethodRowData( method ) );
		}

		if ( !Util.isEmpty( walletPaymentList ) ) {
			for ( WalletPaymentFpo walletPayment : walletPaymentList ) {
				// Wallet entry ids are the wallet payment id plus 1000: wallet payment 7 becomes
				// 1007.
				int walletPaymentId = 1000 + walletPayment.getId();
				// Must come after paymentMethodList is refreshed above. A wallet whose method is
				// not in that list gets deposit account 0.
				int depositAccountId = getDepositAccountId( walletPayment.getPaymentMethodId() );
				PaymentMethod walletMethod = new PaymentMethod( walletPaymentId, "Wallet - " + walletPayment.getDisplay(), PaymentTypeConst.WALLET.getId(), depositAccountId );
				rowDataList.add( new PaymentMethodRowData( walletMethod ) );
			}
		}

		if ( showInvoiceOption ) {
			// Added last, with id 0, cash type and deposit account 0.
			PaymentMethod walletMethod = new PaymentMethod( 0, "Invoice (No Payment Now)", PaymentTypeConst.CASH.getId(), 0 );
			rowDataList.add( new PaymentMethodRowData( walletMethod ) );
		}

		return rowDataList;
	}

	/**
	 * Linear search of the latest server list; returns the first match.
	 */
	private int getDepositAccountId( int paymentMethodId ) {
		for ( PaymentMethod paymentMethod : paymentMethodList ) {
			if ( paymentMethod.getId() == paymentMethodId ) {
				return paymentMethod.getDepositAccountId();
			}
		}
		return 0;
	}

	/**
	 * A row matches when its name contains the filter anywhere, ignoring case under US rules.
	 */
	@Override
	protected boolean doesRowMatch( PaymentMethodRowData paymentMethodRowData, String filter ) {
		return paymentMethodRowData.getValue().toUpperCase( Locale.US ).startsWith( filter.toUpperCase( Locale.US ) ) ||
				paymentMethodRowData.getValue().toUpperCase( Locale.US ).contains( filter.toUpperCase( Locale.US ) );
	}

	@Override
	public int createNew( String filter ) {
		return -1;
	}


}
