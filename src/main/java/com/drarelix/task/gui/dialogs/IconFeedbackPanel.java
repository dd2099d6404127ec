package com.drarelix.task.gui.dialogs;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * Shows a content component and, above it, a small severity icon at the lower left corner of
 * each component whose validation message key has messages in the result model; the icon's tool
 * tip holds those messages. The icons follow each change of the result model.
 */
public class IconFeedbackPanel extends JLayeredPane {

	private static final long serialVersionUID = 4286347211738712419L;

	private final ValidationResultModel model;

	private final JComponent content;

	public IconFeedbackPanel(ValidationResultModel model, JComponent content) {
		this.model = model;
		this.content = content;
		add(content, JLayeredPane.DEFAULT_LAYER);
		model.addPropertyChangeListener(ValidationResultModel.PROPERTY_RESULT, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				revalidate();
				repaint();
			}
		});
	}

	@Override
	public Dimension getPreferredSize() {
		return content.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return content.getMinimumSize();
	}

	/**
	 * Sizes the content to the panel, then places the icons of the current result.
	 */
	@Override
	public void doLayout() {
		content.setBounds(0, 0, getWidth(), getHeight());
		content.doLayout();
		for (java.awt.Component c : getComponentsInLayer(JLayeredPane.PALETTE_LAYER)) {
			remove(c);
		}
		ValidationResult result = model.getResult();
		if (result == null || result.isEmpty()) {
			return;
		}
		ValidationComponentUtils.visitComponentTree(content, result.keyMap(), new ValidationComponentUtils.Visitor() {
			@Override
			public void visit(JComponent component, Map<Object, ValidationResult> keyMap) {
				ValidationResult associated = ValidationComponentUtils.getAssociatedResult(component, keyMap);
				if (associated == null || associated.isEmpty()) {
					return;
				}
				Icon icon = ValidationResultViewFactory.getSmallIcon(associated.getSeverity());
				JLabel label = new JLabel(icon);
				label.setToolTipText(associated.getMessagesText());
				Point p = SwingUtilities.convertPoint(component.getParent(), component.getX(),
						component.getY() + component.getHeight(), IconFeedbackPanel.this);
				label.setBounds(p.x, p.y - icon.getIconHeight(), icon.getIconWidth(), icon.getIconHeight());
				add(label, JLayeredPane.PALETTE_LAYER);
			}
		});
	}
}
