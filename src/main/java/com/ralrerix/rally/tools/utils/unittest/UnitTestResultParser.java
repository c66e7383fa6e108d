/*
 * Reads XML test result files into Testsuites objects with JAXB, from either one file or every
 * entry directly inside a folder. parse checks its argument and picks the mode, and addTestSuites
 * unmarshals one file and appends the result to the list that parse returns.
 */
package com.ralrerix.rally.tools.utils.unittest;

import com.ralrerix.rally.tools.utils.unittest.xml.Testsuites;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class UnitTestResultParser {

	public static List<Testsuites> parse(final File aResultPlace)
			throws IOException, JAXBException {

		List<Testsuites> lResults = new Vector<Testsuites>();

		if (aResultPlace == null) {
			throw new FileNotFoundException();
		}

		// Anything that is not a regular file is treated as a folder, and listFiles returns null
		// when it is not a readable directory.
		if (!aResultPlace.isFile()) {
			// it is a folder, then, traverse to find all the result files
			File[] lFiles = aResultPlace.listFiles();
			if (lFiles == null) {
				throw new FileNotFoundException(aResultPlace.getPath());
			}

			// Subfolders are not searched: they make addTestSuites throw IOException, and each
			// failing entry is printed and skipped so the other entries still load.
			for (File lFile : lFiles) {
				try {

					addTestSuites(lResults, lFile);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		} else {
			// In single-file mode a failure propagates to the caller instead of being skipped.
			addTestSuites(lResults, aResultPlace);
		}

		return lResults;

	}

	private static void addTestSuites(List<Testsuites> testSuites, File aFile)
			throws IOException, JAXBException {
		if (aFile != null && aFile.isFile()) {

			JAXBContext ctxt = JAXBContext.newInstance(Testsuites.class);

			Unmarshaller jaxbUnmarshaller = ctxt.createUnmarshaller();

			// DTDs and external entities are not resolved while reading the result file
			XMLInputFactory lFactory = XMLInputFactory.newFactory();
			lFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			lFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

			try (InputStream lInput = new FileInputStream(aFile)) {
				XMLStreamReader lReader = lFactory.createXMLStreamReader(lInput);

				// If the root element does not map to Testsuites, the cast throws
				// ClassCastException.
				Testsuites lTestsuites = (Testsuites) jaxbUnmarshaller.unmarshal(lReader);

				testSuites.add(lTestsuites);
			} catch (XMLStreamException e) {
				// XMLStreamException is wrapped, so callers only handle IOException and
				// JAXBException.
				throw new IOException(e);
			}
		} else {
			throw new IOException();
		}
	}

}
