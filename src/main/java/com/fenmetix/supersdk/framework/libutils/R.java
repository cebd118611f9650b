package com.fenmetix.supersdk.framework.libutils;

public final class R {

	private R() {
	}
}
