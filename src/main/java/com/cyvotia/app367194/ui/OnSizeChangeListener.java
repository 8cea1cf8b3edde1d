/*
 * Empty abstract base class that declares no members.
 */
package com.cyvotia.app367194.ui;

public abstract class OnSizeChangeListener 
{
}
