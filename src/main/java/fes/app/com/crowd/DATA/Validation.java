package fes.app.com.crowd.DATA;

import android.widget.EditText;

import java.util.regex.Pattern;

	/**
	 * Static regex checks on EditText input; a failed check sets an error message on the field.
	 */
	public class Validation {
		private static  final String EMAIL_MSG = "invalid email";
        /**
         * Optional sign, then optional digits plus a dot, then digits. "-3", ".5" and "+2.75"
         * pass; "5." fails.
         */
        private static final String Number_validation="[+-]?([0-9]*[.])?[0-9]+";
		/**
		 * Unsigned digits only; "0" and "007" pass, "-1" and "1.0" fail.
		 */
		private static final String Number_validationwithzero="^[0-9]\\d*$";
        /**
         * At most two decimal places. "12", "12.5" and "12.50" pass; "12.505" and ".5" fail.
         */
        private static final String decimal_val="[0-9]+(\\.[0-9][0-9]?)?";
		/**
		 * Allows 0 to 500 characters drawn from letters, space, comma, period, underscore,
		 * ampersand, hyphen and parentheses.
		 */
		private static final String text_length="^[-a-zA-Z ,._&()]{0,500}$";
		
		private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		private static  final String Text_REGEX="^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$";
		private static  final String REQUIRED_MSG = "Enter Valid Value";
		/**
		 * Exactly ten digits, with no spaces, dashes or leading plus.
		 */
		private static  final String PHONE_REGEX = "\\d{10}";
		private static  final String PHONE_MSG = "###-#######";

		// call this method when you need to check email validation
		public static boolean isEmailAddress(EditText emailText, boolean required) {
			return isValid(emailText, EMAIL_REGEX, EMAIL_MSG, required);
		}

		// call this method when you need to check phone number validation
		public static boolean isPhoneNumber(EditText editText, boolean required) {
			return isValid(editText, PHONE_REGEX, PHONE_MSG, required);
			}
						
		public static boolean istext(EditText editText1, boolean required) {
			return isValid(editText1, Text_REGEX,REQUIRED_MSG, required);
			}

		public static boolean isnumber(EditText editText2, boolean required) {
			return isValid(editText2, Number_validation,REQUIRED_MSG, required);
			}

		public static boolean isnumberwithzero(EditText editText21, boolean required) {
			return isValid(editText21, Number_validationwithzero,REQUIRED_MSG, required);
			}

		public static boolean isdecimal(EditText editText3, boolean required) {
			return isValid(editText3, decimal_val,REQUIRED_MSG, required);
			}
		
  	public static boolean istext_1(EditText editText4, boolean required) {
  			return isValid(editText4, text_length,REQUIRED_MSG, required);
  			}

		// return true if the input field is valid, based on the parameter passed
		public static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {

			// Text is trimmed before matching, and Pattern.matches must cover the whole string.
			// With required false the pattern is never checked, and the method returns true for
			// any content.
			String text = editText.getText().toString().trim();
			// clearing the error, if it was previously set by some other values
			editText.setError(null);

			// text required and editText is blank, so return false
			if (required && !hasText(editText)) return false;

			// pattern doesn't match so returning false
			if (required && !Pattern.matches(regex, text)) {
				editText.setError(errMsg);
				return false;
			}
						return true;
		};
		/**
		 * When required is true, the text must match both regex and regex2.
		 */
		public static boolean isValid(EditText editText, String regex,String regex2, String errMsg, boolean required) {

			String text = editText.getText().toString().trim();
			// clearing the error, if it was previously set by some other values
			editText.setError(null);

			// text required and editText is blank, so return false
			if (required && !hasText(editText)) return false;

			// pattern doesn't match so returning false
			if ((required && !Pattern.matches(regex, text))||(required && !Pattern.matches(regex2, text))) {
				editText.setError(errMsg);return false;
			}
			return true;
		};

		// check the input field has any text or not
		// return true if it contains text otherwise false
		public static boolean hasText(EditText editText) {

			// Whitespace-only input counts as empty and gets REQUIRED_MSG.
			String text = editText.getText().toString().trim();
			editText.setError(null);

			// length 0 means there is no text
			if (text.length() == 0) {
				editText.setError(REQUIRED_MSG);
				return false;
			}

			return true;
		};

	}
