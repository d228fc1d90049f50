/*
 * An ArrayList of DataBean, so one folder's articles pass around as a single type.
 */
package com.alretra.fengshui.model;

import java.util.ArrayList;

/**
 * The articles of one asset folder, in the folder's listing order.
 */
public class DataBeanList extends ArrayList<DataBean> {
	private static final long serialVersionUID = 1L;
}
