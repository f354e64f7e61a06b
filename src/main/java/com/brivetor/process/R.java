package com.brivetor.process;

public final class R {

	public R() {
	}

	public static final class anim {

		public static final int bottom_menu_enter = 0x7f050015;
		public static final int bottom_menu_exit = 0x7f050016;

		public anim() {
		}
	}

	public static final class string {

		public static final int app_name = 0x7f090025;

		public string() {
		}
	}

	public static final class style {

		public static final int bottom_menu_animation = 0x7f0a0171;
		public static final int dialog_custom = 0x7f0a0172;

		public style() {
		}
	}
}
