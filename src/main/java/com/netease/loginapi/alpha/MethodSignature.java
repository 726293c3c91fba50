/*
 * Identifies a method by a text key built lazily from its declaring class, name and parameter
 * type; equals builds both keys and compares them, while hashCode uses the Method itself.
 */
package com.netease.loginapi.alpha;

import java.lang.reflect.Method;

final class MethodSignature {

	private synchronized void buildSignature() {
		// Built once and synchronized, so concurrent callers see a single result.
		if (null == this.signature) {
			StringBuilder buffer = new StringBuilder(64);
			buffer.append(method.getDeclaringClass().getName()).append('#').append(method.getName());
			buffer.append('(').append(parameterType.getName());
			this.signature = buffer.toString();
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof MethodSignature) {
			this.buildSignature();
			MethodSignature iS = (MethodSignature) o;
			iS.buildSignature();
			return signature.equals(iS.signature);
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return this.method.hashCode();
	}

	String signature;
	Method method;
	Class<?> parameterType;

}
