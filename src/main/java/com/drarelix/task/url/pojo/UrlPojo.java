/*
 * Holds one URL entry's name, address, environment, user and password, and moves it to and from
 * row text. setPasteFormat fills the fields from a column array, while getCopyFormat and
 * getCsvFormat join the same five fields in the same order. toString returns only the name.
 */
package com.drarelix.task.url.pojo;

import com.drarelix.task.gui.models.UrlsTableModel;
import com.drarelix.task.ssh.excel.AbstratCSVWriter;

import java.io.Serializable;

public class UrlPojo extends AbstratCSVWriter implements Serializable {
	private static final long serialVersionUID = 1L;
	private String URL = "www.host.example";
	private String URLNAME = "name";
	private String URLENV = "Prod";
	private String PASS = "xxxx";
	private String USER = "xxxx";
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getURLNAME() {
		return URLNAME;
	}
	public void setURLNAME(String uRLNAME) {
		URLNAME = uRLNAME;
	}
	public String getURLENV() {
		return URLENV;
	}
	public void setURLENV(String uRLENV) {
		URLENV = uRLENV;
	}
	public String getPASS() {
		return PASS;
	}
	public void setPASS(String pASS) {
		PASS = pASS;
	}
	public String getUSER() {
		return USER;
	}
	public void setUSER(String uSER) {
		USER = uSER;
	}
	@Override
	public String toString(){
		return this.URLNAME ;
	}
	@Override
	public void setPasteFormat(Object[] colums) {
		if(colums.length>0){
			this.setURLNAME((String)colums[0]);
		}
		else{
			this.setURLNAME(UrlsTableModel.columnNames[0]);
		}
		if(colums.length>1){
			this.setURL((String)colums[1]);
		}
		else{
			this.setURL(UrlsTableModel.columnNames[1]);
		}
		if(colums.length>2){
			this.setURLENV((String)colums[2]);
		}
		else{
			this.setURLENV(UrlsTableModel.columnNames[2]);
		}
		if(colums.length>3){
			this.setUSER((String)colums[3]);
		}
		else{
			this.setUSER(UrlsTableModel.columnNames[3]);
		}
		if(colums.length>4){
			this.setPASS((String)colums[4]);
		}
		else{
			this.setPASS(UrlsTableModel.columnNames[4]);
		}
	}
	@Override
	public String getCopyFormat() {
		StringBuilder strBuild = new StringBuilder();
		strBuild.append(URLNAME).append("\t")
		.append(URL).append("\t")
		.append(URLENV).append("\t")
		.append(USER).append("\t")
		.append(PASS);
		return strBuild.toString();
	}
	@Override
	public String getCsvFormat() {
		StringBuilder strBuild = new StringBuilder();
		// Values are appended unquoted, so a comma inside any field yields an extra CSV column.
		strBuild.append(URLNAME).append(",")
		.append(URL).append(",")
		.append(URLENV).append(",")
		.append(USER).append(",")
		.append(PASS);
		return strBuild.toString();
	}
	@Override
	public Object getObjectsCopyFormat() {
		return null;
	}
}
