/*
 * Names image-quality errors and picks the one to report from a list of error names.
 * initializeUserReadableNames first fills each constant's user message from a string resource
 * array, matching them by position.
 */
package com.banking.utils;

import android.content.Context;

import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum VertifyHardErrors {

	TooDark(1), TooLight(2), SpotNoise(3), UndersizedImage(4),OversizedImage(5), FoldedCorners(6), ExcessSkew(7), BelowMinSize(8), AboveMaxSize(9),
	FrontRecognition(10),BackTooDark(11), BackTooLight(12), OutOfScale(13),BackUndersizedImage(14),
	BackOversizedImage(15),BackBelowMinSize(16),BackAboveMaxSize(17),BackRecognition(18),General(19);

	private static boolean mIsIntialized = false;
	
	private int mIntPriority = 0;
	public String mStrUserErrorMessage;
	
	
	private VertifyHardErrors(int intPriority) {
		this.mIntPriority = intPriority;
	}

	/**
	 * Runs once per process: the i-th string of error_user_message goes to the i-th constant in
	 * declaration order.
	 */
	public static void initializeUserReadableNames(Context context){
		if(!mIsIntialized){
			String[] userNames = context.getResources().getStringArray(R.array.error_user_message);
			VertifyHardErrors[] typeValues = VertifyHardErrors.values();
			
			for(int i=0; i < userNames.length; i++){
				typeValues[i].mStrUserErrorMessage = userNames[i];
			}
			mIsIntialized = true;
		}
	}
	
   /**
    * Unknown names map to General. Collections.sort orders enums by declaration order, so the
    * constant declared earliest wins: {"ExcessSkew", "TooLight"} gives TooLight.
    */
   public static VertifyHardErrors getPriorityErrorMessage(String[] errorString){
		
		List<VertifyHardErrors> errorList = new ArrayList<VertifyHardErrors>();
		for(int i=0; i<errorString.length; i++){
			try{
				errorList.add(VertifyHardErrors.valueOf(errorString[i].trim()));
			}catch(Exception e){
				errorList.add(VertifyHardErrors.valueOf("General"));
			}
		}
		Collections.sort(errorList);
		return errorList.get(0);
	}
}
