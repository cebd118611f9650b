package com.weldevel.act.megaman.cn.resources;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

	private R() {}

	public static final class drawable {

		private drawable() {}

		public static final int small_1 = 0x7f070146;

		public static final int small_2 = 0x7f070147;

	}

	public static final class xml {

		private xml() {}

		public static final int network_security_config = 0x7f110002;

	}

}
