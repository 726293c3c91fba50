/*
 * Plain mutable holder for six nullable values, an id plus five strings: name, path, code, salt
 * and token. It has no logic, validation or persistence code of its own.
 */
package com.netease.edu.study.database.greendao;

@Deprecated
public class GDPdfEntrypt {

	private Long id;
	private String name;
	private String path;
	private String code;
	private String salt;
	private String token;

	public GDPdfEntrypt() {
	}

	/**
	 * Arguments are assigned in the order id, name, path, code, salt, token. Any of them may be
	 * null; the constructor checks none.
	 */
	public GDPdfEntrypt(Long id, String name, String path, String code, String salt, String token) {
		this.id = id;
		this.name = name;
		this.path = path;
		this.code = code;
		this.salt = salt;
		this.token = token;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
