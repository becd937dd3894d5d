/*
 * Holds one animation entry from the server XML, each field a required child element, and builds
 * density-specific download URLs.
 */
package ru.fenvebex.fixiphonelauncher.downloader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "animation")
public class AnimationModel {
	@Element
	public String id;
	@Element
	public String url;
	@Element
	public String filename;
	@Element
	public String userstatus;

	@Override
	public String toString() {
		return "AnimationModel{" +
				"id='" + id + '\'' +
				", url='" + url + '\'' +
				", filename='" + filename + '\'' +
				", userstatus='" + userstatus + '\'' +
				'}';
	}

	/**
	 * Joins with slashes: url "base", density "hdpi" and filename "a.zip" give "base/hdpi/a.zip".
	 */
	public String getUrlForDensity(String density) {
		return url + "/" + density + "/" + filename;
	}

	public String buildDownloadUrl(String baseUrl, String density) {
		return baseUrl + "/" + density + "/" + filename;
	}

}
