/*
 * Builds a property dialog from a tree of preference nodes. One root node comes lazily from the
 * subclass's createRootPropertyPage, more top-level nodes can be queued with
 * addRootPreferencePage, and child pages hang under any node through addSubPreferencePage. Under a
 * busy cursor, open registers these nodes, creates the shell, selects an optional start page, sets
 * the title and runs validate, then hands off to the inherited open. Each attached
 * GeneralPropertyPage gets a back-reference to the dialog so its validation can enable or disable
 * OK, and on OK each such page saves its changes before the dialog closes.
 */
package org.norvomex.swt.ui.dialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.dialogs.PropertyDialog;
import org.eclipse.ui.internal.dialogs.PropertyPageManager;
import org.norvomex.swt.ui.util.SWTUtil;

public abstract class GeneralPropertyDialog extends PropertyDialog {

    private String title = "";

    public GeneralPropertyDialog(Shell parentShell,String title) {
        // Each dialog gets a new page manager and a null element.
        super(parentShell,new PropertyPageManager(), null);
        this.title = title;
        nodeList = new ArrayList();
    }

    public abstract GeneralPropertyPage createRootPropertyPage();

    private IPreferenceNode rootPropertyNode = null;
    private List nodeList;

    /**
     * The node is created on the first call and reused afterwards, so createRootPropertyPage runs
     * at most once per dialog.
     */
    protected IPreferenceNode getTopPropertyNode() {
        if (rootPropertyNode == null) {
            GeneralPropertyPage rootPage = createRootPropertyPage();

            rootPage.setPropertyDialog(this);

            String rootTitle = rootPage.getTitle();
            rootPropertyNode = new PreferenceNode(rootTitle, rootPage);
        }
        return rootPropertyNode;
    }

    public void addSubPreferencePage(IPreferenceNode parentNode,
            GeneralPropertyPage subPage) {
        String subTitle = subPage.getTitle();

        subPage.setPropertyDialog(this);
        addSubPreferencePage(parentNode,subTitle,subPage);
    }

    /**
     * The given title overrides the page's own title and also labels the node in the tree.
     */
    public void addSubPreferencePage(IPreferenceNode parentNode, String title,
            PreferencePage page) {
        page.setTitle(title);
        IPreferenceNode node = new PreferenceNode(title,page);
        parentNode.add(node);
    }

    public void addRootPreferencePage( GeneralPropertyPage subPage) {
          subPage.setPropertyDialog(this);
          String rootTitle = subPage.getTitle();
          PreferenceNode propertyNode = new PreferenceNode(rootTitle, subPage);
          // The node is only queued here; it reaches the page manager when open runs, after the
          // root node, in the order added.
          nodeList.add(propertyNode);
      }

    /**
     * Open the Property dialog as though it were a modal dialog.
     *
     * @param currentPage
     *            current Page .
     * @return the return code, which is <code>OK</code> (if the user pressed
     *         OK), <code>CANCEL</code> (if the user pressed Cancel), or
     *         <code>ABORT</code> (if an error occurred during dialog
     *         creation).
     */
    public final int open(final IPreferencePage currentPage) {
        // All nodes must be in the manager before create builds the page tree, and validate needs
        // the buttons that create makes, hence this order.
        BusyIndicator.showWhile(SWTUtil.getStandardDisplay(), new Runnable() {
            public void run() {
                getPreferenceManager().addToRoot(getTopPropertyNode());
                Iterator itr = nodeList.iterator();
                while (itr.hasNext()) {
                    getPreferenceManager().addToRoot((IPreferenceNode)itr.next());
                }
                create();
                if (currentPage != null) {
                    setCurrentPage(currentPage);
                }
                getShell().setText(title);
                validate();

                // Set the help context
                PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(),
                        "org.eclipse.ui.property_dialog_context");
            }
        });
        return super.open();
    }

    public final int open() {
        return open(null);
    }

    protected void preInit() {
        // default implementation performs no initialization
    }

    protected void postInit() {
        // default implementation performs no initialization
    }

    protected Point getInitialSize() {
        return new Point(400, 300);
    }

    /**
     * Requires the button bar to exist, since before create getButton returns null for OK.
     */
    public void canFinish(boolean flag) {
        getButton(IDialogConstants.OK_ID).setEnabled(flag);
    }

    /**
     * Returns at the first GeneralPropertyPage that fails, leaving OK disabled; only when all pass
     * is the error cleared and OK enabled. Pages of other types are not checked.
     */
    public boolean validate() {
        IPreferencePage[] pages = getGeneralPropertyPages();

        for (int i = 0; i < pages.length; i++) {
            if (pages[i] instanceof GeneralPropertyPage) {
                GeneralPropertyPage generalPage = (GeneralPropertyPage) pages[i];
                if (!generalPage.validate()) {
                    getButton(IDialogConstants.OK_ID).setEnabled(false);
                    return false;
                }
            }
        }
        setErrorMessage(null);
        getButton(IDialogConstants.OK_ID).setEnabled(true);
        return true;
    }

    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.OK_ID) {
            // saveUpdate runs on each GeneralPropertyPage in tree order before the inherited
            // handler closes the dialog; OK is not revalidated here.
            IPreferencePage[] pages = getGeneralPropertyPages();
            for (int i = 0; i < pages.length; i++) {
                if (pages[i] instanceof GeneralPropertyPage) {
                    GeneralPropertyPage generalPage = (GeneralPropertyPage) pages[i];
                    generalPage.saveUpdate();
                }
            }
            super.buttonPressed(buttonId);
            return;
        }

        super.buttonPressed(buttonId);
    }

    private List propertyPages = null;
    /**
     * The page list is built on first use and then cached, so nodes added after that point are not
     * included.
     */
    private IPreferencePage[] getGeneralPropertyPages() {
        if (propertyPages == null) {
            propertyPages = new ArrayList();
            IPreferenceNode[] nodes = getPreferenceManager().getRootSubNodes();
            for (int i = 0; i < nodes.length; i++) {
                collectionAllPropertyPage(propertyPages, nodes[i]);
            }
        }
        return (IPreferencePage[]) propertyPages.toArray(new IPreferencePage[propertyPages.size()]);
    }

    /**
     * Walks depth first, parent before children: a root R with children A (holding A1) and B
     * yields R, A, A1, B.
     */
    private void collectionAllPropertyPage(List pages, IPreferenceNode node) {
        IPreferencePage page = node.getPage();
        pages.add(page);
        IPreferenceNode[] nodes = node.getSubNodes();
        for (int i = 0; i < nodes.length; i++) {
            collectionAllPropertyPage(propertyPages, nodes[i]);
        }
    }

    /**
     * Creates the default buttons with localized labels. The OK button
     * starts disabled.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // OK starts disabled; the validate call made from open decides its first state.
        super.createButtonsForButtonBar(parent);
        getButton(IDialogConstants.OK_ID).setText(Messages.GeneralTitleDialog_ok);
        getButton(IDialogConstants.CANCEL_ID).setText(Messages.GeneralTitleDialog_cancel);
        getButton(IDialogConstants.OK_ID).setEnabled(false);
    }
}
