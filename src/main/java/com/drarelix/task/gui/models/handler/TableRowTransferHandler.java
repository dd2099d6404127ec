/*
 * Drag-and-drop handler for one JTable. Dragging exports the selected view row indices as a
 * JVM-local int array. Dropping them back onto the same table maps them to model indices, asks the
 * model to reorder, then syncs the model's in-memory store. A dropped file list goes to the single
 * attached subscriber instead. canImport accepts drops only onto this table, and only in one of
 * these two flavors.
 */
package com.drarelix.task.gui.models.handler;

import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

public class TableRowTransferHandler extends TransferHandler implements
		Subscribable {

	private static final long serialVersionUID = 942329136121424212L;
	private Subscriber subscriber;
	private static transient Logger logger = Logger
			.getLogger(TableRowTransferHandler.class);

	/**
	 * JVM-local MIME type, so the int array travels only within this JVM and can be cast back
	 * directly.
	 */
	private final DataFlavor localObjectFlavor = new ActivationDataFlavor(
			int[].class, DataFlavor.javaJVMLocalObjectMimeType,
			"Integer Row Index");

	private JTable table = null;

	public TableRowTransferHandler(JTable table) {
		this.table = table;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		assert (c == table);
		// These are view indices, and importData converts them to model indices.
		return new DataHandler(table.getSelectedRows(),
				localObjectFlavor.getMimeType());
	}

	@Override
	public boolean canImport(TransferSupport info) {

		boolean b = info.getComponent() == table && info.isDrop()
				&& ((info.isDataFlavorSupported(localObjectFlavor)
						|| info.isDataFlavorSupported(DataFlavor.javaFileListFlavor)));

		if (b) {
			// The move-drop cursor set here is reset in importData and exportDone.
			table.setCursor(DragSource.DefaultMoveDrop);
		}
		
		logger.debug("canImport " + b);

		return b;
	}

	@Override
	public Icon getVisualRepresentation(Transferable t) {
		
		return super.getVisualRepresentation(t);
	}

	@Override
	public int getSourceActions(JComponent c) {
		return TransferHandler.COPY_OR_MOVE;
	}

	@Override
	public boolean importData(TransferSupport info) {
		JTable target = (JTable) info.getComponent();
		JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
		int index = dl.getRow();
		int max = table.getModel().getRowCount();
		// index equal to the row count is allowed, so rows can be dropped after the last one.
		if (index < 0 || index > max)
			return false;

		target.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		try {
			logger.debug(info.getTransferable().getTransferDataFlavors());
			Transferable trans = info.getTransferable();
			//from explorer find ReuestDataFlavor.
			if (trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				
				List<?> filelist = (List<?>) info.getTransferable()
						.getTransferData(DataFlavor.javaFileListFlavor);
				logger.debug(filelist.toString());
				
				updateAll(filelist);
				

} else if (trans.isDataFlavorSupported(localObjectFlavor)){

			int[] rowsFrom = (int[]) info.getTransferable().getTransferData(
					localObjectFlavor);

			int rowFrom;
			List<Integer> conList = new ArrayList<Integer>();
			for (int row : rowsFrom) {
				rowFrom = row;
				// Skips -1 and any row dropped onto its own position.
				if (rowFrom != -1 && rowFrom != index) {

					// View and model order can differ, for example under sorting, so reorder needs
					// model indices.
					rowFrom = table.convertRowIndexToModel(rowFrom);
					conList.add(rowFrom); // here I get row from model.
											// create ArrayList to be available
											// to change the model.
					logger.debug("row from " + rowFrom +" row index " + index);
				}
			}

			((Reorderable) table.getModel()).reorder(conList, index);
			// the in-memory store must hold the new order too, or Save All writes the old one
			((CustomTableDataModelInt) table.getModel()).sycAll();
			return true;

}

			// Also reached after a file list is passed on, and when neither flavor matched.
			return true;
		} catch (Exception e) {
			// Any failure, including a file drop with no subscriber attached, is logged and the
			// drop is rejected.
			logger.error(e);
			return false;
		}
	}

	@Override
	protected void exportDone(JComponent c, Transferable t, int act) {
		table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	@Override
	public void attach(Subscriber sub) {
		subscriber = sub;

	}

	@Override
	public void detach(Subscriber sub) {
		// The argument is ignored, and the single subscriber is always cleared.
		subscriber = null;

	}

	public void updateAll(Object obj) {
		// attach must have been called before a file drop, because subscriber is used without a
		// null check.
		subscriber.update(obj);

	}
}
