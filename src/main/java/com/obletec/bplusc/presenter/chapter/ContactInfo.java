/*
 * Holds a name, phone number and address as plain strings, each null until its setter is called,
 * with no check on their format.
 */
package com.obletec.bplusc.presenter.chapter;

public final class ContactInfo
{
	private String name;

	private String phone;

	private String address;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}
}
