/*
 * Pairs a target object with a method signature as a map key; equality needs the very same target
 * instance and equal signatures.
 */
package com.netease.loginapi.alpha;

final class CacheKey {

	@Override
	public boolean equals(Object o) {
		if (o instanceof CacheKey) {
			CacheKey c = (CacheKey) o;
			return this.target == c.target && this.signature.equals(c.signature);
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return this.target.hashCode() + this.signature.signature.hashCode();
	}
	
	Object target;
	MethodSignature signature;

}
