/*
 * Describes a link by rel, href and type, plus two flags. LinkOpener uses resolve to decide
 * whether to resolve href first, and uses type and internal to pick in-app or external display.
 */
package com.revmob.link;

public abstract class LinkData {
	protected String rel;
	protected String href;
	protected boolean resolve;
	protected String type;
	protected boolean internal;

	protected LinkData(String rel, String href, boolean resolve, String type,
					   boolean internal) {
		this.rel = rel;
		this.href = href;
		this.resolve = resolve;
		this.type = type;
		this.internal = internal;
	}

	public String getRel() {
		return rel;
	}

	public String getHref() {
		return href;
	}

	public boolean isResolve() {
		return resolve;
	}

	public String getType() {
		return type;
	}

	public boolean isInternal() {
		return internal;
	}

}
