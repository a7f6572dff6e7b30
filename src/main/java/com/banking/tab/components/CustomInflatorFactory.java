/*
 * LayoutInflater factory that, in dual-pane mode only, looks up a tag name in this package and
 * builds the view through its (Context, AttributeSet) constructor. It returns null in single-pane
 * mode and on any reflection failure, which lets the inflater create the view in its usual way.
 */
package com.banking.tab.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater.Factory;
import android.view.View;

import com.banking.controller.IFSActivityController;

import java.lang.reflect.Constructor;

public class CustomInflatorFactory implements Factory {

	private static final String packageName =
        CustomInflatorFactory.class.getPackage().getName() + ".";
	private final ClassLoader classLoader = getClass().getClassLoader();

	@Override
	public View onCreateView(String inName, Context context, AttributeSet attrs) {
		if(IFSActivityController.isDualPan()){
			 try {
				 // Only unqualified tag names such as Button can match, because the package prefix
				 // is put in front of the name.
				 Class clazz = classLoader.loadClass(packageName+inName);
	                if (clazz != null) {
	                    Constructor constructor = clazz.getConstructor(
	                            new Class[] { Context.class, AttributeSet.class });
	                    if (constructor != null) {
	                        return (View) constructor.newInstance(
	                                new Object[] { context, attrs });
	                    }
	                } 
			 }catch (Exception e) {
			}
			 return null;
		}
		return null;
	}

}
