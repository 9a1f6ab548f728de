package com.talvaria.android.vulcan.payload;

/**
 * A document sent from the device: its type, file type and Base64 content.
 */
public class DeviceDetails {

	private int deviceType;
	private String fileType;
	private String deviceDetail;

	public DeviceDetails(int deviceType, String fileType, String deviceDetail) {
		this.deviceType = deviceType;
		this.fileType = fileType;
		this.deviceDetail = deviceDetail;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public String getFileType() {
		return fileType;
	}

	public String getDeviceDetail() {
		return deviceDetail;
	}
}
