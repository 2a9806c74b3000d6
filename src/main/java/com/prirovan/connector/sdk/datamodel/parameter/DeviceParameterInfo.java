/*
 * Holds a fixed set of service, app, device, OS, screen and origin values, filled once by the
 * constructor and never changed afterwards, since no setter exists. Only the service id has a
 * getter, and toString hands the whole object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class DeviceParameterInfo {
	private String service_id;
	private String app_id;
	private String campaign_id;
	private String device_id;
	private String device_class;
	private String os_type;
	private String device_name;
	private String device_display_name;
	private String device_version;
	private String os_name;
	private String os_version;
	private String width;
	private String height;
	private String dpi_x;
	private String dpi_y;
	private String origin;

	/**
	 * Stores every argument as given, with no null checks or parsing, so width, height and the dpi
	 * values stay strings exactly as passed. All sixteen parameters are Strings, so swapping two
	 * arguments compiles without error and callers must keep the declared order.
	 */
	public DeviceParameterInfo(String service_id,
	String app_id,
	String campaign_id,
	String device_id,
	String device_class,
	String os_type,
	String device_name,
	String device_display_name,
	String device_version,
	String os_name,
	String os_version,
	String width,
	String height,
	String dpi_x,
	String dpi_y,
	String origin) {
		this.service_id = service_id;
		this.app_id = app_id;
		this.campaign_id = campaign_id;
		this.device_id = device_id;
		this.device_class = device_class;
		this.os_type = os_type;
		this.device_name = device_name;
		this.device_display_name = device_display_name;
		this.device_version = device_version;
		this.os_name = os_name;
		this.os_version = os_version;
		this.width = width;
		this.height = height;
		this.dpi_x = dpi_x;
		this.dpi_y = dpi_y;
		this.origin = origin;
	}

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public String getServiceId() {
		return service_id;
	}


}
