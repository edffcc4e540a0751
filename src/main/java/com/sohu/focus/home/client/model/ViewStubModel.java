/*
 * Plain mutable record of an id, a selection flag and a text.
 */
package com.sohu.focus.home.client.model;

public class ViewStubModel {
	public int id;
	public boolean isSelect;
	public String text;

}
