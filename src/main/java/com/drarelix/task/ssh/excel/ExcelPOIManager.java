/*
 * Converts firewall test data between Excel workbooks and domain objects, and reads CSV files into
 * connection and URL beans. A workbook holds four sheets at fixed positions: IP groups, ports,
 * tests and results. Each sheet writer replaces one sheet with a header row and one data row per
 * element. The save methods load the existing file with getWorkbook, rewrite the chosen sheets in
 * memory, then write the whole workbook back with createExcelFile. The readers load the file, take
 * a sheet by position and turn every row after the first into an object. saveAsNewFile creates the
 * four-sheet layout that the other save methods and the readers expect.
 */
package com.drarelix.task.ssh.excel;

import au.com.bytecode.opencsv.bean.ColumnPositionMappingStrategy;
import au.com.bytecode.opencsv.bean.CsvToBean;

import com.drarelix.task.gui.enums.POIEnum;
import com.drarelix.task.gui.models.PortsFireWallTableModel;
import com.drarelix.task.gui.models.ResultsFireWallTableModel;
import com.drarelix.task.gui.models.SrcIPFireWallTableModel;
import com.drarelix.task.gui.models.TestsFireWallTableModel;
import com.drarelix.task.gui.models.memory.InMemoryStore;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.PortFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.RoutePojo;
import com.drarelix.task.ssh.pojo.TestFireWallConnectionInfo;
import com.drarelix.task.url.pojo.UrlPojo;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelPOIManager {
	/**
	 * Sheet positions. Every save and read finds a sheet by one of these indexes, not by its name,
	 * so the order of sheets in the file decides which data goes where.
	 */
	private static int GROUP_INDEX = 0;
	private static int PORT_INDEX = 1;
	private static int TEST_INDEX = 2;
	private static int RESULTS_INDEX = 3;
	/**
	 * Row 0 holds the column names and data starts at row 1. The readers skip whichever row the
	 * iterator returns first as the header.
	 */
	private static int HEADER_ROW = 0;
	private static int NEW_ROW = 1;
	/**
	 * Sheet names used when a sheet is recreated. setSheetOrder looks the sheet up by name, so it
	 * must be given the same name the sheet was created with.
	 */
	private static String IP_GROUP_SHEET = "IP GROUPS";
	private static String PORTS_SHEET = "PORTS";
	private static String TESTS_SHEET = "TESTS";
	private static String RESULTS_SHEET = "RESULTS";
	private static transient Logger logger = Logger.getLogger(ExcelPOIManager.class);

	/**
	 * Holds no instance state, so the fresh object that getInstance returns on each call behaves
	 * like any other.
	 */
	private ExcelPOIManager() {
		logger.debug("new instance");
	}

	public static ExcelPOIManager getInstance() {
		return new ExcelPOIManager();
	}

	/**
	 * Accepts a file only when the text after its last dot equals the XLS or XLSX extension from
	 * POIEnum. equals is case-sensitive, and a name with no dot gives an empty extension, which is
	 * rejected.
	 */
	public boolean isFireWallFile(File excelFile) {
		boolean isValid = false;
		String excelExtension = FilenameUtils.getExtension(excelFile
				.getName());

		if (excelExtension.equals(POIEnum.XLS.extension())) {
			isValid = true;
		} else if (excelExtension.equals(POIEnum.XLSX.extension())) {
			isValid = true;
		} else {

			isValid = false;
		}

		return isValid;
	}

	/**
	 * Picks the POI implementation from the name: HSSF for the XLS extension, XSSF for XLSX and
	 * for any other extension.
	 */
	private Workbook createNewWorkbookByExtension (File excelFile) {
		Workbook workbook = null;
		String excelExtension = FilenameUtils.getExtension(excelFile
				.getName());

		if (excelExtension.equals(POIEnum.XLS.extension())) {
			workbook = new HSSFWorkbook();
		} else if (excelExtension.equals(POIEnum.XLSX.extension())) {
			workbook = new XSSFWorkbook();
		} else {

			workbook = new XSSFWorkbook();
		}
		return workbook;
	}
	
	
	/**
	 * Builds an empty workbook with the four sheets, each with a styled header and an empty row
	 * under it, and overwrites the file with it. Errors are logged and not thrown, so the caller
	 * gets no signal when the write fails.
	 */
	public void saveAsNewFile(File excelFile) {
		FileOutputStream outputStream = null;
		try {
			Workbook workbook = createNewWorkbookByExtension(excelFile);
			Sheet groupSheet = workbook.createSheet(IP_GROUP_SHEET);
			// Pins the sheet at its fixed index so that getSheetAt and removeSheetAt in the other
			// methods find it.
			workbook.setSheetOrder(IP_GROUP_SHEET, GROUP_INDEX);
			// The same "title" style is used for the headers of all four sheets here.
			Map<String, CellStyle> cellStyleMap = createStyles(workbook);
			createSheetHeader(workbook, groupSheet, SrcIPFireWallTableModel.columnNames, cellStyleMap.get("title"));
			// Places an empty row at the first data position below the header.
			groupSheet.createRow(NEW_ROW);

			Sheet portSheet = workbook.createSheet(PORTS_SHEET);
			workbook.setSheetOrder(PORTS_SHEET, PORT_INDEX);
			createSheetHeader(workbook, portSheet, PortsFireWallTableModel.columnNames, cellStyleMap.get("title"));
			portSheet.createRow(NEW_ROW);

			Sheet testSheet = workbook.createSheet(TESTS_SHEET);
			workbook.setSheetOrder(TESTS_SHEET, TEST_INDEX);
			createSheetHeader(workbook, testSheet, TestsFireWallTableModel.columnNames, cellStyleMap.get("title"));
			testSheet.createRow(NEW_ROW);

			Sheet resultSheet = workbook.createSheet(RESULTS_SHEET);
			workbook.setSheetOrder(RESULTS_SHEET, RESULTS_INDEX);
			createSheetHeader(workbook, resultSheet, ResultsFireWallTableModel.columnNames, cellStyleMap.get("title"));
			resultSheet.createRow(NEW_ROW);

			// FileOutputStream truncates any existing file before the new workbook is written.
			outputStream = new FileOutputStream(excelFile);
			workbook.write(outputStream);
			outputStream.close();
		} catch (Exception e) {
			logger.error(e);
		} finally {
			try {
				outputStream.close();
			} catch (Exception e) {
				logger.error(e);
			} 
		}

	}

	/**
	 * save models data into a workbook
	 * @param excelFile
	 * @throws Exception
	 */
	public void saveAllSheetsFromCache(File excelFile) throws Exception {
		// Loads the current file so that sheets with no cached data keep what the file already
		// held.
		Workbook workbook = getWorkbook(excelFile);
		for (InMemoryStore store : InMemoryStore.getInMemoryStoreList()) {
			// Only stores that hold data for this file contribute a sheet.
			boolean isInMem = store.verifyFileInMemory(excelFile);
			if (isInMem) {
				List<?> objectList = store.getFileObjectListFromMemory(excelFile);
				// The class of the first element decides which sheet the whole list is written to.
				// A list whose first element matches none of the four types is skipped.
				if (objectList.get(0) instanceof PortFireWallConnectionInfo) {
					Vector<PortFireWallConnectionInfo> dataVector = new Vector<PortFireWallConnectionInfo>();
					// The list is copied into a Vector because the sheet writers take a Vector.
					// Each element also goes through getPojo and a cast inside the writer.
					dataVector.addAll((Collection<? extends PortFireWallConnectionInfo>) objectList);
					logger.info("PortFireWallConnectionInfo");
					savePortExcelSheet(workbook, dataVector);
				} else if (objectList.get(0) instanceof IPFireWallConnectionInfo) {
					Vector<IPFireWallConnectionInfo> dataVector = new Vector<IPFireWallConnectionInfo>();
					dataVector.addAll((Collection<? extends IPFireWallConnectionInfo>) objectList);
					logger.info("IPFireWallConnectionInfo");
					saveGroupExcelSheet(workbook, dataVector);
				} else if (objectList.get(0) instanceof TestFireWallConnectionInfo) {
					Vector<TestFireWallConnectionInfo> dataVector = new Vector<TestFireWallConnectionInfo>();
					dataVector.addAll((Collection<? extends TestFireWallConnectionInfo>) objectList);
					logger.info("TestFireWallConnectionInfo");
					saveTestExcelSheet(workbook, dataVector);
				} else if (objectList.get(0) instanceof ResultsFireWallConnectionInfo) {
					Vector<ResultsFireWallConnectionInfo> dataVector = new Vector<ResultsFireWallConnectionInfo>();
					dataVector.addAll((Collection<? extends ResultsFireWallConnectionInfo>) objectList);
					logger.info("ResultsFireWallConnectionInfo");
					saveTestResultsExcelSheet(workbook, dataVector);
				}
			}
		}
		// All sheet changes are made in memory first, then the file is written once.
		createExcelFile(excelFile, workbook);
	}
	
	/**
	 * Rewrites all four sheets from the static data vectors of the table models, whatever the file
	 * held before. Each writer removes and re-adds only its own index, so the order of these calls
	 * does not change the final sheet order.
	 */
	public void saveAllSheetsFromTableModel(File excelFile) throws Exception {
		Workbook workbook = getWorkbook(excelFile);
		
		logger.debug("PortFireWallConnectionInfo");
		savePortExcelSheet(workbook, PortsFireWallTableModel.dataVector);
		
		logger.debug("IPFireWallConnectionInfo");
		saveGroupExcelSheet(workbook, SrcIPFireWallTableModel.dataVector);
	
		logger.debug("TestFireWallConnectionInfo");
		saveTestExcelSheet(workbook, TestsFireWallTableModel.dataVector);
		
		logger.debug("ResultsFireWallConnectionInfo");
		saveTestResultsExcelSheet(workbook, ResultsFireWallTableModel.dataVector);
		
		createExcelFile(excelFile, workbook);		
	}
	
	/**
	 * Rewrites only the sheet that matches the class of the given table model and keeps the other
	 * three as they were in the file. If the model matches none of the four classes, the file is
	 * written back unchanged.
	 */
	public void save(File excelFile, Vector<? extends AbstratExcelWriter> dataVector, AbstractTableModel type) throws Exception {
		Workbook workbook = getWorkbook(excelFile);
		
		if (type instanceof PortsFireWallTableModel) {
			logger.debug("PortFireWallConnectionInfo");
			savePortExcelSheet(workbook, dataVector);
		} else if (type instanceof SrcIPFireWallTableModel) {
			logger.debug("IPFireWallConnectionInfo");
			saveGroupExcelSheet(workbook, dataVector);
		} else if (type instanceof TestsFireWallTableModel) {
			logger.debug("TestFireWallConnectionInfo");
			saveTestExcelSheet(workbook, dataVector);
		} else if (type instanceof ResultsFireWallTableModel) {
			logger.debug("ResultsFireWallConnectionInfo");
			saveTestResultsExcelSheet(workbook, dataVector);
		}
		
		createExcelFile(excelFile, workbook);		
	}

	/**
	 * Writes the workbook over the file. Exceptions are logged and not rethrown, so a failed write
	 * does not reach the callers, even though they declare throws Exception.
	 */
	private void createExcelFile(File excelFile, Workbook workbook) {
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(excelFile);
			workbook.write(outputStream);
			outputStream.close();
		} catch (Exception e) {
			logger.error(e);
		} finally {
			try {
				outputStream.close();
			} catch (Exception e) {
				logger.error(e);
			} 
		}		
	}
	
	/**
	 * Replaces the results sheet. The old sheet is removed first because a workbook cannot hold
	 * two sheets with the same name. The new sheet is then created, which appends it at the end,
	 * and setSheetOrder moves it back to RESULTS_INDEX. The ten columns written here must keep the
	 * same positions that createPojoForResultSheet reads.
	 */
	public void saveTestResultsExcelSheet (Workbook workbook, Vector<? extends AbstratExcelWriter> dataVector) throws Exception {
		CreationHelper createHelper = workbook.getCreationHelper();
		workbook.removeSheetAt(RESULTS_INDEX);
		Sheet sheet = workbook.createSheet(RESULTS_SHEET);
		workbook.setSheetOrder(RESULTS_SHEET, RESULTS_INDEX);
		// Each call creates a new font and cell style inside the workbook for the header.
		Map<String, CellStyle> cellStyleMap = createStyles(workbook);
		createSheetHeader(workbook, sheet, ResultsFireWallTableModel.columnNames, cellStyleMap.get("title"));
		// Element i of the vector goes to row i + 1. For example, three results fill rows 1 to 3
		// under the header.
		int index = NEW_ROW;
		for (AbstratExcelWriter pojo : dataVector) {
			// The wrapped object from getPojo is cast, so every element must wrap a
			// ResultsFireWallConnectionInfo.
			ResultsFireWallConnectionInfo resultsPojo = (ResultsFireWallConnectionInfo) pojo.getPojo();
			Row row = sheet.createRow(index);
			Cell cellSrcGroup = row.createCell(0); 
			cellSrcGroup.setCellType(Cell.CELL_TYPE_STRING);
			// Column 0 is set from a plain String, while the others use rich text. Both are stored
			// as string cells and read back the same way.
			cellSrcGroup.setCellValue(resultsPojo.getSrcIp().getSrcServerGroup());
			
			Cell cellSrcIp = row.createCell(1); 
			cellSrcIp.setCellType(Cell.CELL_TYPE_STRING);
			cellSrcIp.setCellValue(createHelper.createRichTextString(resultsPojo.getSrcIp().getSourceServerIp()));
			
			Cell cellIface = row.createCell(2); 
			cellIface.setCellType(Cell.CELL_TYPE_STRING);
			cellIface.setCellValue(createHelper.createRichTextString(resultsPojo.getRoutePojo().getIface()));
			
			Cell cellPortGroup = row.createCell(3); 
			cellPortGroup.setCellType(Cell.CELL_TYPE_STRING);
			cellPortGroup.setCellValue(createHelper.createRichTextString(resultsPojo.getPort().getSrcPortGroup()));
			
			Cell cellPort = row.createCell(4); 
			cellPort.setCellType(Cell.CELL_TYPE_STRING);
			cellPort.setCellValue(createHelper.createRichTextString(resultsPojo.getPort().getSrcPort()));
			
			Cell cellDesGroup = row.createCell(5); 
			cellDesGroup.setCellType(Cell.CELL_TYPE_STRING);
			cellDesGroup.setCellValue(createHelper.createRichTextString(resultsPojo.getDesIp().getSrcServerGroup()));
			
			Cell cellDesIp = row.createCell(6); 
			cellDesIp.setCellType(Cell.CELL_TYPE_STRING);
			cellDesIp.setCellValue(createHelper.createRichTextString(resultsPojo.getDesIp().getSourceServerIp()));
			
			Cell cellNC = row.createCell(7); 
			cellNC.setCellType(Cell.CELL_TYPE_STRING);
			// Column 7 holds the NC output text. Columns 8 and 9 are boolean cells, which the
			// reader takes back with getBooleanCellValue.
			cellNC.setCellValue(createHelper.createRichTextString(resultsPojo.getNCOutput()));
			
			Cell cellUsingNC = row.createCell(8); 
			cellUsingNC.setCellType(Cell.CELL_TYPE_BOOLEAN);
			cellUsingNC.setCellValue(resultsPojo.isUsingNC());
			
			Cell cellResults = row.createCell(9); 
			cellResults.setCellType(Cell.CELL_TYPE_BOOLEAN);
			cellResults.setCellValue(resultsPojo.isPass());
			
			index++;
		}
	}
	
	/**
	 * Replaces the tests sheet with the same remove, create and reorder steps as the results
	 * writer. Columns are: source IP group, port group, destination IP group and a boolean NC
	 * flag. createPojoForTestSheet reads them in this order.
	 */
	public void saveTestExcelSheet (Workbook workbook, Vector<? extends AbstratExcelWriter> dataVector) throws Exception {
		CreationHelper createHelper = workbook.getCreationHelper();
		workbook.removeSheetAt(TEST_INDEX);
		Sheet sheet = workbook.createSheet(TESTS_SHEET);
		workbook.setSheetOrder(TESTS_SHEET, TEST_INDEX);
		Map<String, CellStyle> cellStyleMap = createStyles(workbook);
		createSheetHeader(workbook, sheet, TestsFireWallTableModel.columnNames, cellStyleMap.get("title"));
		int index = NEW_ROW;
		for (AbstratExcelWriter pojo : dataVector) {
			TestFireWallConnectionInfo ipObj = (TestFireWallConnectionInfo) pojo.getPojo();
			Row row = sheet.createRow(index);
			Cell cellSrcGroup = row.createCell(0); 
			cellSrcGroup.setCellType(Cell.CELL_TYPE_STRING);
			cellSrcGroup.setCellValue(createHelper.createRichTextString(ipObj.getSrcIpGroup()));
			
			Cell cellPortGroup = row.createCell(1); 
			cellPortGroup.setCellType(Cell.CELL_TYPE_STRING);
			cellPortGroup.setCellValue(createHelper.createRichTextString(ipObj.getPortGroup()));
			
			Cell cellDesGroup = row.createCell(2); 
			cellDesGroup.setCellType(Cell.CELL_TYPE_STRING);
			cellDesGroup.setCellValue(createHelper.createRichTextString(ipObj.getDesIpGroup()));
			
			Cell cellTestPortGroup = row.createCell(3); 
			cellTestPortGroup.setCellType(Cell.CELL_TYPE_BOOLEAN);
			cellTestPortGroup.setCellValue(ipObj.isUseNcServer());
			
			
			index++;
		}
	}
	
	/**
	 * Replaces the IP groups sheet. Columns are: group, server IP, source server IP, user and
	 * password, all written as text. createPojoForGroupSheet reads them in this order.
	 */
	public void saveGroupExcelSheet (Workbook workbook, Vector<? extends AbstratExcelWriter> dataVector) throws Exception {
		CreationHelper createHelper = workbook.getCreationHelper();
		workbook.removeSheetAt(GROUP_INDEX);
		Sheet sheet = workbook.createSheet(IP_GROUP_SHEET);
		workbook.setSheetOrder(IP_GROUP_SHEET, GROUP_INDEX);
		Map<String, CellStyle> cellStyleMap = createStyles(workbook);
		createSheetHeader(workbook, sheet, SrcIPFireWallTableModel.columnNames, cellStyleMap.get("title"));
		int index = NEW_ROW;
		for (AbstratExcelWriter pojo : dataVector) {
			IPFireWallConnectionInfo ipObj = (IPFireWallConnectionInfo) pojo.getPojo();
			Row row = sheet.createRow(index);
			Cell cellGroup = row.createCell(0); 
			cellGroup.setCellType(Cell.CELL_TYPE_STRING);
			cellGroup.setCellValue(createHelper.createRichTextString(ipObj.getSrcServerGroup()));
			
			Cell cellIp = row.createCell(1); 
			cellIp.setCellType(Cell.CELL_TYPE_STRING);
			cellIp.setCellValue(createHelper.createRichTextString(ipObj.getServerIp()));
			
			Cell cellSrcIp = row.createCell(2); 
			cellSrcIp.setCellType(Cell.CELL_TYPE_STRING);
			cellSrcIp.setCellValue(createHelper.createRichTextString(ipObj.getSourceServerIp()));
			
			Cell cellUser = row.createCell(3); 
			cellUser.setCellType(Cell.CELL_TYPE_STRING);
			cellUser.setCellValue(createHelper.createRichTextString(ipObj.getServerUser()));
			
			Cell cellPass = row.createCell(4); 
			cellPass.setCellType(Cell.CELL_TYPE_STRING);
			cellPass.setCellValue(createHelper.createRichTextString(ipObj.getServerPassword()));
			
			index++;
		}
	}
	
	/**
	 * Replaces the ports sheet. It has two text columns, port group and port, which
	 * createPojoForPortSheet reads back in this order.
	 */
	public void savePortExcelSheet (Workbook workbook, Vector<? extends AbstratExcelWriter> dataVector) throws Exception {
		CreationHelper createHelper = workbook.getCreationHelper();
		workbook.removeSheetAt(PORT_INDEX);
		Sheet sheet = workbook.createSheet(PORTS_SHEET);
		workbook.setSheetOrder(PORTS_SHEET, PORT_INDEX);
		Map<String, CellStyle> cellStyleMap = createStyles(workbook);
		createSheetHeader(workbook, sheet, PortsFireWallTableModel.columnNames, cellStyleMap.get("title"));
		int index = NEW_ROW;
		for (AbstratExcelWriter pojo : dataVector) {
			PortFireWallConnectionInfo poObj = (PortFireWallConnectionInfo) pojo.getPojo();
			Row row = sheet.createRow(index);
			Cell cellGroup = row.createCell(0); 
			cellGroup.setCellType(Cell.CELL_TYPE_STRING);
			cellGroup.setCellValue(createHelper.createRichTextString(poObj.getSrcPortGroup()));
			
			Cell cellPort = row.createCell(1); 
			cellPort.setCellType(Cell.CELL_TYPE_STRING);
			cellPort.setCellValue(createHelper.createRichTextString(poObj.getSrcPort()));
			
			index++;
		}
	}

	/**
	 * Writes the header into row HEADER_ROW, one styled string cell per column name, left to right
	 * from column 0. For example, five names fill columns 0 to 4.
	 */
	public void createSheetHeader(Workbook workbook, Sheet sheet, String [] columnNames, CellStyle style) {
		Row row = sheet.createRow(HEADER_ROW);
		CreationHelper createHelper = workbook.getCreationHelper();
		int index = 0;
		for (String columnCell : columnNames) {
			Cell cell = row.createCell(index); 
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellValue(createHelper.createRichTextString(columnCell));
			cell.setCellStyle(style);
			index++;
		}
	}

	/**
	 * WorkbookFactory detects the format from the file content, so both XLS and XLSX files load
	 * whatever their extension. The stream is closed whether or not parsing succeeds, and any
	 * parse error is passed to the caller.
	 */
	public Workbook getWorkbook(File excelFile) throws Exception {
		Workbook wb = null;
		InputStream inp = new FileInputStream(excelFile);
		try {
			wb = WorkbookFactory.create(inp);
		} finally {
			inp.close();
		}
		return wb;
	}

	public List<IPFireWallConnectionInfo> getGroupsSheetPojoList(File excelFile) throws Exception {
		Workbook workbook = getWorkbook(excelFile);
		// Takes the sheet by position, so a workbook whose first sheet is something else is read
		// as groups anyway.
		Sheet sheet = workbook.getSheetAt(GROUP_INDEX);
		return createPojoForGroupSheet(sheet);
	}

	/**
	 * rowIterator returns only rows that exist in the sheet, so the first existing row is skipped
	 * as the header and blank rows produce no objects. Missing cells are created blank and each
	 * cell is forced to string type, so numeric entries such as IPs are read as text rather than
	 * throwing.
	 */
	public List<IPFireWallConnectionInfo> createPojoForGroupSheet(Sheet sheet) {
		Row row = null;
		List<IPFireWallConnectionInfo> groups = new ArrayList<IPFireWallConnectionInfo>();
		Iterator<Row> rows = sheet.rowIterator();
		
		// skip header row
		if (rows.hasNext()) {
			row = rows.next();
		}
		while(rows.hasNext()) {
			row = rows.next();
			logger.debug(row.toString());
			Cell cellGROUP = row.getCell(0, Row.CREATE_NULL_AS_BLANK);
			cellGROUP.setCellType(Cell.CELL_TYPE_STRING);
			Cell cellIP = row.getCell(1, Row.CREATE_NULL_AS_BLANK);
			cellIP.setCellType(Cell.CELL_TYPE_STRING);
			Cell cellSrcIp = row.getCell(2, Row.CREATE_NULL_AS_BLANK);
			cellSrcIp.setCellType(Cell.CELL_TYPE_STRING);
			Cell cellUSER = row.getCell(3, Row.CREATE_NULL_AS_BLANK);
			cellUSER.setCellType(Cell.CELL_TYPE_STRING);
			Cell cellPASS = row.getCell(4, Row.CREATE_NULL_AS_BLANK);
			cellPASS.setCellType(Cell.CELL_TYPE_STRING);
			// Argument order is group, server IP, source server IP, user, password, and then a
			// false flag for every row read here.
			groups.add(new IPFireWallConnectionInfo(cellGROUP.getRichStringCellValue().getString(),
				cellIP.getRichStringCellValue().getString(),
				cellSrcIp.getRichStringCellValue().getString(),
				cellUSER.getRichStringCellValue().getString(),
				cellPASS.getRichStringCellValue().getString(),
				false));
		}
		// An empty sheet gives a list with one default object, so callers never receive an empty
		// list.
		if (groups.size() < 1) {
			groups.add(new IPFireWallConnectionInfo());
		}
		return groups;
	}

	public List<PortFireWallConnectionInfo> getPortsSheetPojoList(File excelFile) throws Exception {
		Workbook workbook = getWorkbook(excelFile);
		Sheet sheet = workbook.getSheetAt(PORT_INDEX);
		return createPojoForPortSheet(sheet);
	}

	/**
	 * Same scheme as the group reader, with two text columns: port group and port.
	 */
	public List<PortFireWallConnectionInfo> createPojoForPortSheet(Sheet sheet) {
		Row row = null;
		List<PortFireWallConnectionInfo> groups = new ArrayList<PortFireWallConnectionInfo>();
		Iterator<Row> rows = sheet.rowIterator();
		
		// skip header row
		if (rows.hasNext()) {
			row = rows.next();
		}
		while(rows.hasNext()) {
			row = rows.next();
			logger.debug(row.toString());
			Cell cellGROUP = row.getCell(0, Row.CREATE_NULL_AS_BLANK);
			cellGROUP.setCellType(Cell.CELL_TYPE_STRING);
			Cell cellPort = row.getCell(1, Row.CREATE_NULL_AS_BLANK);
			cellPort.setCellType(Cell.CELL_TYPE_STRING);
			groups.add(new PortFireWallConnectionInfo(cellGROUP.getRichStringCellValue().getString(),
				cellPort.getRichStringCellValue().getString()
				));
		}
		// An empty sheet gives one default object, as in the other readers.
		if (groups.size() < 1) {
			groups.add(new PortFireWallConnectionInfo());
		}
		return groups;
	}

	public List<TestFireWallConnectionInfo> getTestsSheetPojoList(File excelFile) throws Exception {
		Workbook workbook = getWorkbook(excelFile);
		Sheet sheet = workbook.getSheetAt(TEST_INDEX);
		return createPojoForTestSheet(sheet);
	}

	/**
	 * Reads the tests sheet. Columns 0 to 2 are forced to text and column 3 to boolean, so a
	 * missing flag cell comes back as a blank cell converted to false.
	 */
	public List<TestFireWallConnectionInfo> createPojoForTestSheet(Sheet sheet) {
		Row row = null;
		List<TestFireWallConnectionInfo> groups = new ArrayList<TestFireWallConnectionInfo>();
		Iterator<Row> rows = sheet.rowIterator();
		
		// skip header row
		if (rows.hasNext()) {
			row = rows.next();
		}
		while(rows.hasNext()) {
			row = rows.next();
			logger.debug(row.toString());
			Cell cellSrcIPGROUP = row.getCell(0, Row.CREATE_NULL_AS_BLANK);
			cellSrcIPGROUP.setCellType(Cell.CELL_TYPE_STRING);
			Cell cellPort = row.getCell(1, Row.CREATE_NULL_AS_BLANK);
			cellPort.setCellType(Cell.CELL_TYPE_STRING);
			Cell cellDesIPGROUP = row.getCell(2, Row.CREATE_NULL_AS_BLANK);
			cellDesIPGROUP.setCellType(Cell.CELL_TYPE_STRING);
			Cell cellTestPort = row.getCell(3, Row.CREATE_NULL_AS_BLANK);
			cellTestPort.setCellType(Cell.CELL_TYPE_BOOLEAN);
			// The constructor takes the port group first, then the source and destination groups,
			// which is not the column order of the sheet.
			groups.add(new TestFireWallConnectionInfo(cellPort.getRichStringCellValue().getString(),
				cellSrcIPGROUP.getRichStringCellValue().getString(),
				cellDesIPGROUP.getRichStringCellValue().getString(),
				cellTestPort.getBooleanCellValue()
				)
				);
		}
		if (groups.size() < 1) {
			groups.add(new TestFireWallConnectionInfo());
		}
		return groups;
	}

	public List<ResultsFireWallConnectionInfo> getResultsSheetPojoList(File excelFile) throws Exception {
		Workbook workbook = getWorkbook(excelFile);
		Sheet sheet = workbook.getSheetAt(RESULTS_INDEX);
		return createPojoForResultSheet(sheet);
	}

	/**
	 * Rebuilds each result from the ten-column layout written by saveTestResultsExcelSheet. It
	 * builds a source IP object, a destination IP object, a port object and a route object from
	 * the cells. As in the other readers, an empty sheet yields one default object.
	 */
	public List<ResultsFireWallConnectionInfo> createPojoForResultSheet(Sheet sheet) {
		Row row = null;
		List<ResultsFireWallConnectionInfo> groups = new ArrayList<ResultsFireWallConnectionInfo>();
		Iterator<Row> rows = sheet.rowIterator();
		
		// skip header row
		if (rows.hasNext()) {
			row = rows.next();
		}
		while(rows.hasNext()) {
			row = rows.next();
			logger.debug(row.toString());
			Cell cellSrcIPGROUP = row.getCell(0, Row.CREATE_NULL_AS_BLANK);
			cellSrcIPGROUP.setCellType(Cell.CELL_TYPE_STRING);
			
			Cell cellSrcIP = row.getCell(1, Row.CREATE_NULL_AS_BLANK);
			cellSrcIP.setCellType(Cell.CELL_TYPE_STRING);
			
			Cell cellIface = row.getCell(2, Row.CREATE_NULL_AS_BLANK);
			cellIface.setCellType(Cell.CELL_TYPE_STRING);
			
			// Column 9 is read here for the flag of the source IP object and read again below as
			// the pass value, so both get the same boolean.
			Cell cellResults = row.getCell(9, Row.CREATE_NULL_AS_BLANK);
			cellResults.setCellType(Cell.CELL_TYPE_BOOLEAN);
			
			// The source IP object gets only its group and source IP from the sheet. Its server
			// IP, user and password are empty strings.
			IPFireWallConnectionInfo srcIp = new IPFireWallConnectionInfo(cellSrcIPGROUP.getRichStringCellValue().getString(),"",cellSrcIP.getRichStringCellValue().getString(),"","",cellResults.getBooleanCellValue());
			
			Cell cellDesIPGROUP = row.getCell(5, Row.CREATE_NULL_AS_BLANK);
			cellDesIPGROUP.setCellType(Cell.CELL_TYPE_STRING);
			
			Cell cellDesIP = row.getCell(6, Row.CREATE_NULL_AS_BLANK);
			cellDesIP.setCellType(Cell.CELL_TYPE_STRING);
			
			// The destination object is built empty and then given only its group and IP through
			// setters.
			IPFireWallConnectionInfo desIp = new IPFireWallConnectionInfo();
			desIp.setSrcServerGroup(cellDesIPGROUP.getRichStringCellValue().getString());
			desIp.setSourceServerIp(cellDesIP.getRichStringCellValue().getString());
			
			Cell cellPortGroup = row.getCell(3, Row.CREATE_NULL_AS_BLANK);
			cellPortGroup.setCellType(Cell.CELL_TYPE_STRING);
			Cell cellPort = row.getCell(4, Row.CREATE_NULL_AS_BLANK);
			cellPort.setCellType(Cell.CELL_TYPE_STRING);
			
			PortFireWallConnectionInfo port = new PortFireWallConnectionInfo(cellPortGroup.getRichStringCellValue().getString(),cellPort.getRichStringCellValue().getString());
			
			Cell cellNC = row.getCell(7, Row.CREATE_NULL_AS_BLANK);
			cellNC.setCellType(Cell.CELL_TYPE_STRING);
			
			Cell cellUsingNC = row.getCell(8, Row.CREATE_NULL_AS_BLANK);
			cellUsingNC.setCellType(Cell.CELL_TYPE_BOOLEAN);
			
			Cell cellPass = row.getCell(9, Row.CREATE_NULL_AS_BLANK);
			cellPass.setCellType(Cell.CELL_TYPE_BOOLEAN);
			
			// The interface from column 2 is not a constructor argument. It is attached afterwards
			// through a RoutePojo.
			ResultsFireWallConnectionInfo resultObj = new ResultsFireWallConnectionInfo(port, srcIp, desIp, cellNC.getRichStringCellValue().getString(), cellUsingNC.getBooleanCellValue(), cellPass.getBooleanCellValue());
			resultObj.setRoutePojo(new RoutePojo(cellIface.getRichStringCellValue().getString()));
			
			groups.add(resultObj);
		}
		if (groups.size() < 1) {
			groups.add(new ResultsFireWallConnectionInfo());
		}
		return groups;
	}
	
	/**
	 * Returns a map with one entry, "title": a 12-point dark blue font, centred on both axes, with
	 * a grey background colour. Callers look it up by that key.
	 */
	private static Map<String, CellStyle> createStyles(Workbook wb){
		Map<String, CellStyle> styles = new HashMap<String, CellStyle>();
		Font titleFont = wb.createFont();
		titleFont.setFontHeightInPoints((short)12);
		titleFont.setColor(IndexedColors.DARK_BLUE.getIndex());

		CellStyle style;
		style = wb.createCellStyle();
		style.setFillBackgroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(titleFont);
		styles.put("title", style);
		
		return styles;
	}	
	
	
	/**
	 * Creates an array list model for the connection info table.
	 * @param file csv file.
	 * @return List<ConnectionInfo>.
	 */
	public List<ConnectionInfo> createConnectionInfoArrayModel(File file) {
		// Maps CSV column n to property columns[n] of ConnectionInfo through opencsv's position
		// strategy. For example, the first column fills serverName and the eighth fills port. A
		// file that does not exist is not read, so the list gets only the placeholder added in
		// finally.
		List<ConnectionInfo> filesEntry = new ArrayList<ConnectionInfo>();
		FileReader fileReader = null;
		
		try {
			if (file.exists()) {
				fileReader = new FileReader(file);
				ColumnPositionMappingStrategy strat = new ColumnPositionMappingStrategy();
				strat.setType(ConnectionInfo.class);
				String[] columns = new String[] { "serverName", "serverIp", "serverUser","serverPassword", "type","domain","environment", "port"};
				strat.setColumnMapping(columns);
				CsvToBean csv = new CsvToBean();
				filesEntry = csv.parse(strat, fileReader);
			}
		} catch (Exception e) {
		    // The error dialog is shown on the last frame that Frame.getFrames returns. The return
		    // value is taken before finally runs, but finally adds the placeholder to that same
		    // list, so the caller still gets it.
		    JOptionPane.showMessageDialog(Frame.getFrames()[Frame.getFrames().length - 1], "error reading file", "error", JOptionPane.ERROR_MESSAGE);
			return filesEntry;
		} finally {
			try {
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException e) {
				// A failure to close the reader is ignored, and the list parsed so far is kept.
				fileReader = null;
			}
			// Ensures at least one entry, so a missing, empty or unreadable file gives a list
			// holding a single default ConnectionInfo.
			if (filesEntry.size() < 1) {
				filesEntry.add(new ConnectionInfo());
			}
		}
		return filesEntry;
	}	


	/**
	 * Creates an array list model for the url table.
	 * @param file csv file.
	 * @return List<UrlPojo>.
	 */
	public List<UrlPojo> createUrlArrayModel(File file) {
		// Same flow as the connection reader. The five CSV columns are mapped by position to the
		// UrlPojo properties named in the array, in that order.
		List<UrlPojo> filesEntry = new ArrayList<UrlPojo>();
		FileReader fileReader = null;
		
		try {
			if (file.exists()) {
				fileReader = new FileReader(file);
				ColumnPositionMappingStrategy strat = new ColumnPositionMappingStrategy();
				strat.setType(UrlPojo.class);
				String[] columns = new String[] { "URLNAME","URL","URLENV","USER","PASS"};
				strat.setColumnMapping(columns);
				CsvToBean csv = new CsvToBean();
				filesEntry = csv.parse(strat, fileReader);
			}
		} catch (Exception e) {
		    // As in the connection reader, finally runs after this return is prepared and adds the
		    // placeholder to the returned list.
		    JOptionPane.showMessageDialog(Frame.getFrames()[Frame.getFrames().length - 1], "error reading file", "error", JOptionPane.ERROR_MESSAGE);
			return filesEntry;
		} finally {
			try {
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException e) {
				fileReader = null;
			}
			// A missing, empty or unreadable file gives a list holding one default UrlPojo.
			if (filesEntry.size() < 1) {
				filesEntry.add(new UrlPojo());
			}
		}
		return filesEntry;
	}	
}
