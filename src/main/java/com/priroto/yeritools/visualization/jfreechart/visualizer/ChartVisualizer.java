/*
 * Shows charts built from Excel files as internal frames on a desktop pane and provides File and
 * Edit menus for opening files and redrawing charts. Opening a file turns it into a JDBC URL,
 * connects, lists its tables as TableConnection values and wraps them in an OptionedChartPanel
 * inside its own internal frame. The redraw actions find charts by checking each frame's content
 * pane for an OptionedChartPanel. The menu bar is built here but not added to the panel, so the
 * hosting window must install it, as main does.
 */
package com.priroto.yeritools.visualization.jfreechart.visualizer;

import com.priroto.yeritools.sql.SQLToolkit;
import com.priroto.yeritools.sql.TableConnection;
import com.priroto.yeritools.swing.AlertDialog;
import com.priroto.yeritools.swing.SwingToolkit;
import com.priroto.yeritools.swing.YeriFileFilter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collection;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class ChartVisualizer extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Creates new form ChartVisualizer */
	public ChartVisualizer() {
		// Must run before yeriInit, which attaches listeners to the menu items created here; in
		// the other order those fields are still null and registration throws a
		// NullPointerException.
		this.initComponents();
		this.yeriInit();
	}
	
	/**
	 * Internal frame whose content pane is one OptionedChartPanel; it listens to its own events,
	 * bringing itself forward when activated, opened or deiconified and sending itself back when
	 * deactivated or iconified.
	 */
	private static class OptionedChartPanelFrame extends JInternalFrame implements
	InternalFrameListener {

		private static final long serialVersionUID = 1L;

		public OptionedChartPanelFrame(OptionedChartPanel optionedChartPanel) {
			this.setLayout(new BorderLayout());
			// The redraw actions rely on getContentPane returning this chart panel; wrapping it in
			// another container would hide the frame from them.
			this.setContentPane(optionedChartPanel);
			
			this.setSize(new Dimension(800, 600));
			// A zero minimum lets the user shrink the frame to any size.
			this.setMinimumSize(new Dimension(0,0));
			
			this.setClosable(true);
			this.setIconifiable(true);
			this.setMaximizable(true);
			this.setTitle(optionedChartPanel.getChartPanelName());
			this.addInternalFrameListener(this);
			
			// Made visible before being added, since an internal frame added while hidden does not
			// appear on the desktop.
			this.setVisible(true);
		}

		/**
		 * @see javax.swing.event.InternalFrameListener#internalFrameActivated(javax.swing.event.InternalFrameEvent)
		 */
		public void internalFrameActivated(final InternalFrameEvent event) {
			moveToFront();
		}

		/**
		 * @see javax.swing.event.InternalFrameListener#internalFrameClosed(javax.swing.event.InternalFrameEvent)
		 */
		public void internalFrameClosed(final InternalFrameEvent event) {}

		/**
		 * @see javax.swing.event.InternalFrameListener#internalFrameClosing(javax.swing.event.InternalFrameEvent)
		 */
		public void internalFrameClosing(final InternalFrameEvent event) {}

		/**
		 * @see javax.swing.event.InternalFrameListener#internalFrameDeactivated(javax.swing.event.InternalFrameEvent)
		 */
		public void internalFrameDeactivated(final InternalFrameEvent event) {
			moveToBack();
		}

		/**
		 * @see javax.swing.event.InternalFrameListener#internalFrameDeiconified(javax.swing.event.InternalFrameEvent)
		 */
		public void internalFrameDeiconified(final InternalFrameEvent event) {
			moveToFront();
		}

		/**
		 * @see javax.swing.event.InternalFrameListener#internalFrameIconified(javax.swing.event.InternalFrameEvent)
		 */
		public void internalFrameIconified(final InternalFrameEvent event) {
			moveToBack();
		}

		/**
		 * @see javax.swing.event.InternalFrameListener#internalFrameOpened(javax.swing.event.InternalFrameEvent)
		 */
		public void internalFrameOpened(final InternalFrameEvent event) {
			moveToFront();
		}

	}
	
	/**
	 * Add an internal frame to the main desktop pane.
	 * 
	 * @param optionedChartPanel
	 *            the panel shown in the new frame.
	 */
	public void addOptionedChartPanel(
			OptionedChartPanel optionedChartPanel) {
		OptionedChartPanelFrame optionedChartPanelFrame = new OptionedChartPanelFrame(optionedChartPanel);

		this.desktopPane.add(optionedChartPanelFrame);
		// Puts the new frame above any frames already on the desktop.
		optionedChartPanelFrame.moveToFront();
	}

	/** Registers the actions of the menu items. */
	private void yeriInit() {
		this.newConnectionMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Fixed starting folder for the chooser.
				File testFolder = new File(
						"C:/alex/work/courses/200808/JaneDoe/visualization_DoctorPatient/");

				JFileChooser jFileChooser = new JFileChooser();
				// Limits the listing to .xls files.
				jFileChooser.setFileFilter(new YeriFileFilter(".xls","Excel files (*.xls)"));
				jFileChooser.setCurrentDirectory(testFolder);

				int result = jFileChooser.showOpenDialog(null);
				// Only an approved selection proceeds; cancel, error and any other result leave
				// without opening anything.
				switch (result) {
				case JFileChooser.APPROVE_OPTION:
					break;
				case JFileChooser.CANCEL_OPTION:
				case JFileChooser.ERROR_OPTION:
				default:
					return;
				}

				File file = jFileChooser.getSelectedFile();

				// SQLToolkit builds the JDBC URL for the chosen file; DriverManager then picks the
				// driver that accepts it.
				String dbURLString = SQLToolkit.getExcelURL(file);

				TableConnection[] tableConnections = null;

				Connection con = null;
				try {
					// On success the connection is not closed here; the TableConnection values
					// built from it are handed on to the chart panel.
					con = DriverManager
							.getConnection(dbURLString);

					Collection<TableConnection> tableConnectionCollection = SQLToolkit
							.getTableConnections(con);
					// Passing a zero-length array makes toArray return a new TableConnection array
					// of the collection's size; a file with no tables still yields an empty array
					// and a frame.
					tableConnections = tableConnectionCollection
							.toArray(new TableConnection[0]);
				} catch (SQLException ex) {
					// On an SQLException, either on connecting or on listing tables, no frame is
					// added: the connection is closed and the error shown.
					try { if (con != null) con.close(); } catch (SQLException closeEx) { }
					// ChartVisualizer.this is needed because plain this here is the anonymous
					// listener, not a component to parent the dialog.
					AlertDialog.show("Cannot open " + file.getName(), ex, ChartVisualizer.this);
					return;
				}

				OptionedChartPanel ocp = new OptionedChartPanel(
						tableConnections, file.getName());
				addOptionedChartPanel(ocp);
			}
		});

		this.redrawSelectedChartMenuItem
				.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						// Null when no frame is selected, in which case nothing is redrawn.
						JInternalFrame internalFrame = desktopPane
								.getSelectedFrame();
						if (internalFrame == null)
							return;

						Container container = internalFrame.getContentPane();
						// Frames holding anything other than a chart panel are ignored.
						if (!(container instanceof OptionedChartPanel))
							return;

						OptionedChartPanel optionedChartPanel = (OptionedChartPanel) container;

						optionedChartPanel.repaintChart();
					}

				});
		
		this.redrawAllChartMenuItem
				.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						// Returns every internal frame on the desktop, iconified ones included, so
						// minimised charts are redrawn too.
						JInternalFrame[] internalFrameArray = desktopPane.getAllFrames();
						if (internalFrameArray == null)
							return;

						for(JInternalFrame internalFrame: internalFrameArray)
						{
							if(internalFrame == null) continue;
							
							Container container = internalFrame.getContentPane();
							// Non-chart frames are skipped so the rest are still redrawn.
							if (!(container instanceof OptionedChartPanel))
								continue;

							OptionedChartPanel optionedChartPanel = (OptionedChartPanel) container;

							optionedChartPanel.repaintChart();
						}
					}

				});
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) {
		try {
			excelRun();
		} catch (Exception ex) {
			ex.printStackTrace();

			// Any exception during startup is printed and ends the program with a nonzero status.
			System.exit(-1);
		}

	}

	/**
	 * 
	 * @throws SQLException
	 */
	private static void excelRun() throws SQLException {
		ChartVisualizer chartVisualizer = new ChartVisualizer();

		SwingToolkit.TestFrame testFrame = SwingToolkit.createTestFrame(chartVisualizer,new Dimension(1024, 768));
		// Without this the panel's menus, and with them their keyboard accelerators, would not be
		// reachable.
		testFrame.setJMenuBar(chartVisualizer.chartVisualizerMenuBar);
		testFrame.showFrame();
	}

	private void initComponents() {
		chartVisualizerMenuBar = new JMenuBar();
		fileMenu = new JMenu();
		newConnectionMenuItem = new JMenuItem();
		editMenu = new JMenu();
		redrawSelectedChartMenuItem = new JMenuItem();
		redrawAllChartMenuItem = new JMenuItem();
		desktopPane = new JDesktopPane();

		fileMenu.setMnemonic('F');
		fileMenu.setText("File");

		// Ctrl+N opens a file.
		newConnectionMenuItem.setAccelerator(KeyStroke
				.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK));
		newConnectionMenuItem.setMnemonic('N');
		newConnectionMenuItem.setText("New Connection");
		fileMenu.add(newConnectionMenuItem);

		chartVisualizerMenuBar.add(fileMenu);

		editMenu.setMnemonic('E');
		editMenu.setText("Edit");

		// F11 alone redraws the selected chart; Ctrl+F11 below redraws all of them.
		redrawSelectedChartMenuItem.setAccelerator(KeyStroke
				.getKeyStroke(KeyEvent.VK_F11, 0));
		redrawSelectedChartMenuItem.setMnemonic('R');
		redrawSelectedChartMenuItem.setText("Redraw");
		editMenu.add(redrawSelectedChartMenuItem);

		redrawAllChartMenuItem.setAccelerator(KeyStroke
				.getKeyStroke(KeyEvent.VK_F11, Event.CTRL_MASK));
		redrawAllChartMenuItem.setMnemonic('A');
		redrawAllChartMenuItem.setText("Redraw All");
		editMenu.add(redrawAllChartMenuItem);
		
		chartVisualizerMenuBar.add(editMenu);

		// BorderLayout with the desktop in CENTER makes the desktop fill the whole panel.
		setLayout(new BorderLayout());

		add(desktopPane, BorderLayout.CENTER);

	}

	// Variables declaration
	private JMenuBar chartVisualizerMenuBar;
	private JDesktopPane desktopPane;
	private JMenu fileMenu;
	private JMenuItem newConnectionMenuItem;
	private JMenu editMenu;
	
	private JMenuItem redrawSelectedChartMenuItem;
	private JMenuItem redrawAllChartMenuItem;
}
