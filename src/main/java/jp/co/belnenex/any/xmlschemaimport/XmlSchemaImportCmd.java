/*
 * Walks an XML Schema document and writes one CSV row per element declaration, holding its path,
 * the local name of its type, and its minOccurs and maxOccurs. The entry point parses the schema
 * namespace-aware. Then putParticles and putElement call each other depth first: putParticles
 * scans a group's children in document order, and putElement prints a row and descends into the
 * element's inline or named complex type. Refs and named types are looked up only among the schema
 * root's direct children. Because every top-level element is also listed as a root, an element
 * reached through ref appears twice.
 */
package jp.co.belnenex.any.xmlschemaimport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import jp.co.belnenex.any.IOUtility;

/**
 * XMLスキーマ取込コマンド
 * <p>XMLスキーマ(.xsd)が宣言する要素のレイアウト(パス,型,最小出現数,最大出現数)をCSVで作成する。
 */
public class XmlSchemaImportCmd {

	/** XMLスキーマの名前空間 */
	private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

	/**
	 * XMLスキーマ取込コマンド実行
	 *
	 * @param args
	 *            [0]:XMLスキーマ(.xsd) [1]:出力CSVファイル
	 * @return 0:正常 1:引数エラー 2:スキーマ読み込みまたはCSV出力エラー
	 */
	public static int XmlSchemaImportCmd_Main_ForDesktop(String[] args) {
		IOUtility.PutDebug("XmlSchemaImportCmd.XmlSchemaImportCmd_Main_ForDesktop(String[] args)");
		if (args.length < 2) {
			IOUtility.PutStdOut("usage: XmlSchema_Import <schema.xsd> <output.csv>");
			return 1;
		}

		try {
			// スキーマ読み込み(存在しない、または整形式でない場合は例外)
			DocumentBuilderFactory dbfSchema = DocumentBuilderFactory.newInstance();
			// isXsd compares namespace URI and local name. Without namespace awareness these are
			// null and no declaration would match.
			dbfSchema.setNamespaceAware(true);
			Element elmSchema = dbfSchema.newDocumentBuilder().parse(new File(args[0])).getDocumentElement();

			// The walk starts with the schema root as the group and an empty path, so top-level
			// elements come out as "/name".
			try (CSVPrinter csvOut = new CSVPrinter(new OutputStreamWriter(
					new FileOutputStream(args[1]), StandardCharsets.UTF_8), CSVFormat.DEFAULT)) {
				// トップレベルの要素から文書順に出力
				putParticles(csvOut, elmSchema, elmSchema, "");
			}
		} catch (Exception e) {
			// 標準エラー出力
			IOUtility.PutStdError(args[0] + " -> " + args[1] + ": " + e);
			// Parse errors, missing files and lookup failures inside the walk all end here with 2.
			return 2;
		}
		return 0;
	}

	/**
	 * 要素宣言を1レコード出力し、続けてその子要素を深さ優先で出力する
	 *
	 * @param csvOut 出力先
	 * @param elmSchema スキーマのルート要素
	 * @param elmDecl 要素宣言(refの場合は参照先の出現数を上書きする)
	 * @param strParentPath 親要素のパス
	 */
	private static void putElement(CSVPrinter csvOut, Element elmSchema, Element elmDecl, String strParentPath)
			throws Exception {
		// 出現数は宣言(ref)に書かれたもの
		String strMinOccurs = elmDecl.hasAttribute("minOccurs") ? elmDecl.getAttribute("minOccurs") : "1";
		// A missing minOccurs or maxOccurs defaults to 1, the XML Schema default.
		String strMaxOccurs = elmDecl.hasAttribute("maxOccurs") ? elmDecl.getAttribute("maxOccurs") : "1";
		if (elmDecl.hasAttribute("ref")) {
			// The prefix is dropped and the name is searched among the root's direct element
			// declarations only. An unknown name makes findChild return null, so the next line
			// throws and the command returns 2.
			elmDecl = findChild(elmSchema, "element", localName(elmDecl.getAttribute("ref")));
		}

		// For example, parent "/order" and name "cash" give "/order/cash".
		String strPath = strParentPath + "/" + elmDecl.getAttribute("name");
		// "xs:string" becomes "string". With no type attribute the type is empty, as for an
		// element with an inline complexType.
		String strType = localName(elmDecl.getAttribute("type"));
		csvOut.printRecord(strPath, strType, strMinOccurs, strMaxOccurs);

		// 無名(name属性なし)の複合型、またはtype属性が指すトップレベルの複合型
		Element elmComplexType = findChild(elmDecl, "complexType", "");
		// The lookup goes by local name only. A built-in such as "string" is searched among
		// top-level complexTypes, is not found, and the descent stops there.
		if (elmComplexType == null && !strType.isEmpty()) {
			elmComplexType = findChild(elmSchema, "complexType", strType);
		}
		if (elmComplexType != null) {
			putParticles(csvOut, elmSchema, elmComplexType, strPath);
		}
	}

	/**
	 * 直下およびsequence・choice・allの中の要素宣言を(入れ子も含め)文書順に出力する
	 */
	private static void putParticles(CSVPrinter csvOut, Element elmSchema, Element elmGroup, String strPath)
			throws Exception {
		// Children that are neither element declarations nor compositors, such as attributes,
		// annotations or text, are skipped. Compositors add no path segment, so elements inside
		// nested sequence, choice or all sit directly under the enclosing element's path.
		for (Node nodeChild = elmGroup.getFirstChild(); nodeChild != null; nodeChild = nodeChild.getNextSibling()) {
			if (isXsd(nodeChild, "element")) {
				putElement(csvOut, elmSchema, (Element) nodeChild, strPath);
			} else if (isXsd(nodeChild, "sequence") || isXsd(nodeChild, "choice") || isXsd(nodeChild, "all")) {
				putParticles(csvOut, elmSchema, (Element) nodeChild, strPath);
			}
		}
	}

	/**
	 * 直下の、指定した種類と名前の宣言を探す(見つからない場合はnull)
	 */
	private static Element findChild(Element elmParent, String strKind, String strName) {
		for (Node nodeChild = elmParent.getFirstChild(); nodeChild != null; nodeChild = nodeChild.getNextSibling()) {
			// getAttribute returns "" when the attribute is absent, so passing "" finds the first
			// declaration of that kind with no name attribute; putElement uses this to find an
			// inline complexType.
			if (isXsd(nodeChild, strKind) && strName.equals(((Element) nodeChild).getAttribute("name"))) {
				return (Element) nodeChild;
			}
		}
		return null;
	}

	/** XMLスキーマ名前空間の指定した名前の要素か判定する */
	private static boolean isXsd(Node node, String strLocalName) {
		// Non-element nodes are rejected first, which lets callers cast a match to Element.
		return node.getNodeType() == Node.ELEMENT_NODE && XSD_NAMESPACE.equals(node.getNamespaceURI())
				&& strLocalName.equals(node.getLocalName());
	}

	/** 接頭辞を除いた名前(QNameのローカル部) */
	private static String localName(String strQName) {
		// indexOf gives -1 when there is no colon, so the whole string is kept: "xs:string"
		// becomes "string", "item" stays "item", and "" stays "".
		return strQName.substring(strQName.indexOf(':') + 1);
	}
}
