/*
 * Holds one project record: ids, priority, title, description, four timestamps, a quoted amount,
 * purchase-order and invoice numbers, and a DataStatus that starts as "NEW". It only stores
 * values; no method derives one field from another or checks them.
 */
package com.pelrolin.noteitquick.data;

//--Client > Project > Item > Task > Task Hours (if not pre-defined)

public class Project {

	private long	ProjectID;
	/**
	 * Id of a TagProject row, the class that pairs a ProjectID with a TagID.
	 */
	private long	TagProjectID;
	private int		Priority;
	private String	Title;
	private String	Description;
	/**
	 * The four DT_ fields are plain longs and start at 0 until set.
	 */
	private long	DT_Started;
	private long	DT_Deadline;
	private long	DT_Completed;
	private long	DT_Invoiced;
	/**
	 * Quoted is a float, so amounts are held to about seven significant digits.
	 */
	private float	Quoted;
	private String	PurchaseOrderNo;
	private String	InvoiceNo;
	private String	DataStatus;

	public Project() {

		// New projects start with DataStatus "NEW", the same starting value used by NoteItem, Task
		// and TaskHour.
		this.setDataStatus("NEW");

	}

	public long getProjectID() {
		return this.ProjectID;
	}

	public long getTagProjectID() {
		return this.TagProjectID;
	}

	public int getPriority() {
		return this.Priority;
	}

	public String getDataStatus() {
		return this.DataStatus;
	}

	public String getTitle() {
		return this.Title;
	}

	public String getDescription() {
		return this.Description;
	}

	public long getDT_Started() {
		return this.DT_Started;
	}

	public long getDT_Deadline() {
		return this.DT_Deadline;
	}

	public long getDT_Completed() {
		return this.DT_Completed;
	}

	public long getDT_Invoiced() {
		return this.DT_Invoiced;
	}

	public float getQuoted() {
		return this.Quoted;
	}

	public String getPurchaseOrderNo() {
		return this.PurchaseOrderNo;
	}

	public String getInvoiceNo() {
		return this.InvoiceNo;
	}

	public void setProjectID(long projectID) {
		this.ProjectID = projectID;
	}

	public void setTagProjectID(long tagProjectID) {
		this.TagProjectID = tagProjectID;
	}

	public void setPriority(int priority) {
		this.Priority = priority;
	}

	public void setDataStatus(String dataStatus) {
		this.DataStatus = dataStatus;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public void setDT_Started(long dt_Started) {
		this.DT_Started = dt_Started;
	}

	public void setDT_Deadline(long dt_Deadline) {
		this.DT_Deadline = dt_Deadline;
	}

	public void setDT_Completed(long dt_Completed) {
		this.DT_Completed = dt_Completed;
	}

	public void setDT_Invoiced(long dt_Invoiced) {
		this.DT_Invoiced = dt_Invoiced;
	}

	public void setQuoted(float quoted) {
		this.Quoted = quoted;
	}

	public void setPurchaseOrderNo(String purchaseOrderNo) {
		this.PurchaseOrderNo = purchaseOrderNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.InvoiceNo = invoiceNo;
	}

	@Override
	public String toString() {
		return "";
	}

}
