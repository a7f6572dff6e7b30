/*
 * An empty class: it declares no fields, methods or constructors.
 */
package com.banking.tab.components.slider;

public class IFSBaseMenuGridCreator
{
}
