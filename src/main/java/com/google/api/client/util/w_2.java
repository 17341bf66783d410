package com.google.api.client.util;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments
 * and state.
 */
public final class w_2 {

	/**
	 * Checks a condition on the arguments of the calling method.
	 */
	public static void a(boolean expression) {
		com.google.common.base.Preconditions.checkArgument(expression);
	}

	/**
	 * Checks a condition on the arguments of the calling method, with an error message.
	 */
	public static void b(boolean expression, Object errorMessage) {
		com.google.common.base.Preconditions.checkArgument(expression, errorMessage);
	}

	/**
	 * Checks a condition on the arguments of the calling method, with a message template and its
	 * arguments.
	 */
	public static void c(boolean expression, String errorMessageTemplate,
			Object... errorMessageArgs) {
		com.google.common.base.Preconditions.checkArgument(
				expression, errorMessageTemplate, errorMessageArgs);
	}

	/**
	 * Checks that the given reference is not {@code null} and returns it.
	 */
	public static <T> T d(T reference) {
		return com.google.common.base.Preconditions.checkNotNull(reference);
	}

	/**
	 * Checks that the given reference is not {@code null} and returns it, with an error message.
	 */
	public static <T> T e(T reference, Object errorMessage) {
		return com.google.common.base.Preconditions.checkNotNull(reference, errorMessage);
	}

	/**
	 * Checks that the given reference is not {@code null} and returns it, with a message template
	 * and its arguments.
	 */
	public static <T> T f(
			T reference, String errorMessageTemplate, Object... errorMessageArgs) {
		return com.google.common.base.Preconditions.checkNotNull(reference, errorMessageTemplate, errorMessageArgs);
	}

	/**
	 * Checks a condition on the state of the calling instance.
	 */
	public static void g(boolean expression) {
		com.google.common.base.Preconditions.checkState(expression);
	}

	/**
	 * Checks a condition on the state of the calling instance, with a message template and its
	 * arguments.
	 */
	public static void h(boolean expression, String errorMessageTemplate,
			Object... errorMessageArgs) {
		com.google.common.base.Preconditions.checkState(
				expression, errorMessageTemplate, errorMessageArgs);
	}
}
