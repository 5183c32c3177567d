/*
 * A concrete SegmentList that adds nothing and can be built through the protected constructor.
 */
package cnc.cad.download.impl;

import cnc.cad.download.model.SegmentList;

public final class DefaultSegmentList extends SegmentList {

}
