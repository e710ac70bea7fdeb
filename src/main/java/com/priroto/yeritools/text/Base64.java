package com.priroto.yeritools.text;

import com.priroto.yeritools.RTTIToolkit;

import java.io.Serializable;

public class Base64 {

	/**
	 * The object's Java serialization as Base64 text, which never holds "]]>" and so fits in CDATA.
	 */
	public static String encodeObject(Serializable s){
		return java.util.Base64.getEncoder().encodeToString(RTTIToolkit.serialize(s));
	}
}
